// Stand-in for WorldGuard's WorldGuardPlatform: only getRegionContainer.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

/**
 * A class holding one region container here, whereas WorldGuard's WorldGuardPlatform is an
 * interface.
 */
public class WorldGuardPlatform {
    private final RegionContainer regionContainer = new RegionContainer();

    public RegionContainer getRegionContainer() {
        return regionContainer;
    }
}
