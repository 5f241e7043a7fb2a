// Stand-in for the Bukkit API's Block (server API, 1.14 shape): only the members called.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {

    byte getData();

    Block getRelative(BlockFace face);

    Material getType();

    void setType(Material type);

    World getWorld();

    int getX();

    int getY();

    int getZ();

    Location getLocation();

    Chunk getChunk();

    BlockState getState();
}
