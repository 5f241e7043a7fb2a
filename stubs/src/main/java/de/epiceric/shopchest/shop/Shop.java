// Stand-in for ShopChest's Shop: only its location.
package de.epiceric.shopchest.shop;

import org.bukkit.Location;

public class Shop {
    private final Location location;

    public Shop(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
