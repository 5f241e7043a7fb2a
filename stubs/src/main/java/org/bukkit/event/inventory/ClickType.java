// Stand-in for the Bukkit API's ClickType (server API, 1.14 shape): the clicks the stand-in server makes.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, RIGHT
}
