// Stand-in for the Bukkit API's InventoryAction (server API, 1.14 shape): the actions of a left and a right click.
package org.bukkit.event.inventory;

public enum InventoryAction {
    PICKUP_ALL, PICKUP_HALF
}
