// Stand-in for the Bukkit API's InventoryHolder (server API, 1.14 shape).
package org.bukkit.inventory;

public interface InventoryHolder {

    Inventory getInventory();
}
