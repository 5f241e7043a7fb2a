// Stand-in for the Bukkit API's BlockFormEvent (server API, 1.14 shape): a parent of BlockSpreadEvent.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.HandlerList;

public class BlockFormEvent extends BlockGrowEvent {
    public BlockFormEvent(Block block) {
        super(block);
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
