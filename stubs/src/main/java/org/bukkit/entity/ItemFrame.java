// Stand-in for the Bukkit API's ItemFrame (server API, 1.14 shape).
package org.bukkit.entity;

public interface ItemFrame extends Hanging {
}
