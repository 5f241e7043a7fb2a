// Stand-in for the Bukkit API's ThrownPotion (server API, 1.14 shape).
package org.bukkit.entity;

public interface ThrownPotion extends Projectile {
}
