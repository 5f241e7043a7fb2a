// Stand-in for the Bukkit API's EntityType (server API, 1.14 shape): the types the plug-in and the stand-in server name.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND, BOAT, ITEM_FRAME, MINECART_HOPPER, PLAYER, SHEEP, SPLASH_POTION
}
