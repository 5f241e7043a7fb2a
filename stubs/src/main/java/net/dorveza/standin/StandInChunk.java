// Stand-in server: a loaded chunk of a StandInWorld.
package net.dorveza.standin;

import org.bukkit.Chunk;
import org.bukkit.World;
import org.bukkit.entity.Entity;

record StandInChunk(StandInWorld world, int x, int z) implements Chunk {

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Entity[] getEntities() {
        return world.getEntities().stream().filter(e -> e.getLocation().getBlockX() >> 4 == x
                && e.getLocation().getBlockZ() >> 4 == z).toArray(Entity[]::new);
    }
}
