// Stand-in for the Bukkit API's LingeringPotionSplashEvent (server API, 1.14 shape): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class LingeringPotionSplashEvent extends ProjectileHitEvent implements Cancellable {
    /**
     * Takes only the potion, while Bukkit's constructor also takes the area effect cloud it
     * leaves.
     */
    public LingeringPotionSplashEvent(ThrownPotion potion) {
        super(potion);
    }

    @Override
    public ThrownPotion getEntity() {
        return (ThrownPotion) entity;
    }

    private boolean cancel;

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }

    private static final HandlerList handlers = new HandlerList();

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
