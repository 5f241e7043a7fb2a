// Stand-in for the Bukkit API's InventoryView (server API, 1.14 shape, where it holds the title): only the members called.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public abstract class InventoryView {

    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();

    public abstract String getTitle();
}
