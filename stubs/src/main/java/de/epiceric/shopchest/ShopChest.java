// Stand-in for the ShopChest plug-in's main class: present so the server lists ShopChest as a plug-in.
package de.epiceric.shopchest;

import org.bukkit.plugin.java.JavaPlugin;

public class ShopChest extends JavaPlugin {
}
