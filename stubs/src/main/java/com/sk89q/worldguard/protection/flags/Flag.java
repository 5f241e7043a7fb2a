// Stand-in for WorldGuard's Flag: a named region setting whose value is parsed from /rg flag input.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
    private final String name;

    protected Flag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract T parseInput(String input);
}
