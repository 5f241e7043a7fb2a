// Stand-in for WorldGuard's RegionManager: the regions of one world, always holding __global__.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.GlobalProtectedRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RegionManager {
    private final Map<String, ProtectedRegion> regions = new LinkedHashMap<>();

    public RegionManager() {
        // A WorldGuard manager starts without __global__ until a command adds it, while this
        // stub's manager holds it from the start.
        addRegion(new GlobalProtectedRegion(ProtectedRegion.GLOBAL_REGION));
    }

    public ProtectedRegion getRegion(String id) {
        return regions.get(id.toLowerCase(Locale.ROOT));
    }

    public void addRegion(ProtectedRegion region) {
        regions.put(region.getId().toLowerCase(Locale.ROOT), region);
    }

    // As in WorldGuard, __global__ is not part of the result: the regions whose boxes overlap the given one.
    public ApplicableRegionSet getApplicableRegions(ProtectedRegion query) {
        Set<ProtectedRegion> found = new HashSet<>();
        for (ProtectedRegion region : regions.values()) {
            if (!(region instanceof GlobalProtectedRegion) && overlaps(region, query)) {
                found.add(region);
            }
        }
        return new ApplicableRegionSet(found);
    }

    private static boolean overlaps(ProtectedRegion a, ProtectedRegion b) {
        return a.getMinimumPoint().getX() <= b.getMaximumPoint().getX() && b.getMinimumPoint().getX() <= a.getMaximumPoint().getX()
                && a.getMinimumPoint().getY() <= b.getMaximumPoint().getY() && b.getMinimumPoint().getY() <= a.getMaximumPoint().getY()
                && a.getMinimumPoint().getZ() <= b.getMaximumPoint().getZ() && b.getMinimumPoint().getZ() <= a.getMaximumPoint().getZ();
    }
}
