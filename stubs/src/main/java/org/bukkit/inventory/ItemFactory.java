// Stand-in for the Bukkit API's ItemFactory (server API, 1.14 shape): only the members called.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {

    ItemMeta getItemMeta(Material material);
}
