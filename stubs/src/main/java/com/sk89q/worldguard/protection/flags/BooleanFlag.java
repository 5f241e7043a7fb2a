// Stand-in for WorldGuard's BooleanFlag: a flag holding true or false.
package com.sk89q.worldguard.protection.flags;

public class BooleanFlag extends Flag<Boolean> {
    public BooleanFlag(String name) {
        super(name);
    }

    @Override
    public Boolean parseInput(String input) {
        if (input.equalsIgnoreCase("true") || input.equalsIgnoreCase("false")) {
            return Boolean.parseBoolean(input);
        }
        throw new IllegalArgumentException("Not true or false: " + input);
    }
}
