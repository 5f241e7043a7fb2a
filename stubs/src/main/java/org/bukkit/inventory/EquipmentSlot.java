// Stand-in for the Bukkit API's EquipmentSlot (server API, 1.14 shape): the main hand.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
