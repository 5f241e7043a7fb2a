// Stand-in for the Bukkit API's Boat (server API, 1.14 shape).
package org.bukkit.entity;

public interface Boat extends Vehicle {
}
