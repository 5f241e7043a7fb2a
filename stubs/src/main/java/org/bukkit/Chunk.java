// Stand-in for the Bukkit API's Chunk (server API, 1.14 shape): only the members called.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {

    int getX();

    int getZ();

    World getWorld();

    Entity[] getEntities();
}
