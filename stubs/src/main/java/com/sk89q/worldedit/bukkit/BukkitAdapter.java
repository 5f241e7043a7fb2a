// Stand-in for WorldEdit's BukkitAdapter: only adapt(org.bukkit.World), which the plug-in looks up by reflection.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public final class BukkitAdapter {
    private BukkitAdapter() {
    }

    public static World adapt(org.bukkit.World world) {
        return world::getName;
    }
}
