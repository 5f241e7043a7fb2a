// Stand-in for WorldEdit's World: only the members the WorldGuard stand-in calls.
package com.sk89q.worldedit.world;

public interface World {
    String getName();
}
