// Stand-in for the Bukkit API's ProjectileSource (server API, 1.14 shape).
package org.bukkit.projectiles;

public interface ProjectileSource {
}
