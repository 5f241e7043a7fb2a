// Stand-in for the Bukkit API's ArmorStand (server API, 1.14 shape).
package org.bukkit.entity;

public interface ArmorStand extends LivingEntity {
}
