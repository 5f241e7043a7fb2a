// Stand-in for the Bukkit API's Listener (server API, 1.14 shape).
package org.bukkit.event;

public interface Listener {
}
