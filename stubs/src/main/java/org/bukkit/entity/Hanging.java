// Stand-in for the Bukkit API's Hanging (server API, 1.14 shape).
package org.bukkit.entity;

public interface Hanging extends Entity {
}
