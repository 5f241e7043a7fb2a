// Stand-in for WorldGuard's GlobalProtectedRegion: the world-wide __global__ region, with no bounds.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class GlobalProtectedRegion extends ProtectedRegion {
    public GlobalProtectedRegion(String id) {
        super(id);
    }

    @Override
    public BlockVector3 getMinimumPoint() {
        return null;
    }

    @Override
    public BlockVector3 getMaximumPoint() {
        return null;
    }
}
