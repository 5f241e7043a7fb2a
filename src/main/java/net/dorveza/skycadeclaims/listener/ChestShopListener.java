/*
 * Stops ShopChest shop creation inside a claim unless ProtectionListener.canBuild lets the
 * creating player build at the shop's block. Shops outside every claim are left alone.
 */
package net.dorveza.skycadeclaims.listener;

import de.epiceric.shopchest.event.ShopCreateEvent;
import de.epiceric.shopchest.shop.Shop;

import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/**
 * listens for chest shop events
 *
 */
public class ChestShopListener implements Listener {
    @EventHandler(ignoreCancelled = true)
    public void onShopCreate(ShopCreateEvent event) {
        Shop shop = event.getShop();
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(shop.getLocation());
        //only players who can build in the claim may create a shop there
        if (region != null && !ProtectionListener.canBuild(event.getPlayer().getUniqueId(), region, shop.getLocation().getBlock())) {
            // Cancelling stops the shop from being made, and the player is told why.
            event.setCancelled(true);
            Messages.CANNOT_CHEST_SHOP.msg(event.getPlayer());
        }
    }
}
