// Stand-in for the Bukkit API's Inventory (server API, 1.14 shape): only the members called.
package org.bukkit.inventory;

public interface Inventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);
}
