// Stand-in for WorldGuard's ApplicableRegionSet: only getRegions.
package com.sk89q.worldguard.protection;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.Set;

/**
 * A plain holder of the set it is given, whereas WorldGuard's ApplicableRegionSet is an interface
 * that also answers flag queries.
 */
public class ApplicableRegionSet {
    private final Set<ProtectedRegion> regions;

    public ApplicableRegionSet(Set<ProtectedRegion> regions) {
        this.regions = regions;
    }

    public Set<ProtectedRegion> getRegions() {
        return regions;
    }
}
