// Stand-in for WorldGuard's WorldGuard singleton: the flag registry and the platform's region container.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;

public final class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();

    private FlagRegistry flagRegistry = new FlagRegistry();
    private WorldGuardPlatform platform = new WorldGuardPlatform();

    private WorldGuard() {
    }

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    // Called by WorldGuardPlugin when loaded, so each server start begins with no flags and no regions.
    public void setup() {
        flagRegistry = new FlagRegistry();
        platform = new WorldGuardPlatform();
    }

    public FlagRegistry getFlagRegistry() {
        return flagRegistry;
    }

    public WorldGuardPlatform getPlatform() {
        return platform;
    }
}
