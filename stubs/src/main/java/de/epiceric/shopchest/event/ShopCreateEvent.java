// Stand-in for ShopChest's ShopCreateEvent: fired when a player creates a chest shop; cancelling stops it.
package de.epiceric.shopchest.event;

import de.epiceric.shopchest.shop.Shop;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ShopCreateEvent extends Event implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();

    private final Player player;
    private final Shop shop;
    private boolean cancelled;

    public ShopCreateEvent(Player player, Shop shop) {
        this.player = player;
        this.shop = shop;
    }

    public Player getPlayer() {
        return player;
    }

    public Shop getShop() {
        return shop;
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }
}
