// Stand-in for WorldGuard's FlagRegistry: flags registered and looked up by name (any case).
package com.sk89q.worldguard.protection.flags.registry;

import com.sk89q.worldguard.protection.flags.Flag;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FlagRegistry {
    private final Map<String, Flag<?>> flags = new HashMap<>();

    /**
     * This stub accepts flags at any time, while WorldGuard throws once it has enabled.
     */
    public void register(Flag<?> flag) {
        String key = flag.getName().toLowerCase(Locale.ROOT);
        if (flags.containsKey(key)) {
            throw new IllegalStateException("A flag already exists by the name " + flag.getName());
        }
        flags.put(key, flag);
    }

    public Flag<?> get(String name) {
        return flags.get(name.toLowerCase(Locale.ROOT));
    }
}
