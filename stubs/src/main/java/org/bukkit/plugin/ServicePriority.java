// Stand-in for the Bukkit API's ServicePriority (server API, 1.14 shape).
package org.bukkit.plugin;

public enum ServicePriority {
    Lowest, Low, Normal, High, Highest
}
