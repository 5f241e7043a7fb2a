// Stand-in for the Bukkit API's BlockBreakEvent (server API, 1.14 shape): only the members the plug-in calls.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class BlockBreakEvent extends BlockExpEvent implements Cancellable {
    private final Player player;

    public BlockBreakEvent(Block theBlock, Player player) {
        // Bukkit passes an experience amount of 0 to its parent here; this stub's parent keeps no
        // experience amount.
        super(theBlock);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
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
