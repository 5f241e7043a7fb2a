// Stand-in for the Bukkit API's PlayerInventory (server API, 1.14 shape): only the members called.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {

    ItemStack getItemInMainHand();

    int getHeldItemSlot();
}
