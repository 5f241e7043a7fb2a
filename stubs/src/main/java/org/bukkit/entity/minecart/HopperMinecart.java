// Stand-in for the Bukkit API's HopperMinecart (server API, 1.14 shape).
package org.bukkit.entity.minecart;

import org.bukkit.entity.Minecart;

public interface HopperMinecart extends Minecart {
}
