// Stand-in for the Bukkit API's Minecart (server API, 1.14 shape).
package org.bukkit.entity;

public interface Minecart extends Vehicle {
}
