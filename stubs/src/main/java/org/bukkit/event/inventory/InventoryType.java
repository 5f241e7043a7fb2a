// Stand-in for the Bukkit API's InventoryType (server API, 1.14 shape): only the SlotType that InventoryClickEvent takes.
package org.bukkit.event.inventory;

public enum InventoryType {
    ;

    public enum SlotType {
        CONTAINER
    }
}
