// Stand-in for the Bukkit API's Vehicle (server API, 1.14 shape).
package org.bukkit.entity;

public interface Vehicle extends Entity {
}
