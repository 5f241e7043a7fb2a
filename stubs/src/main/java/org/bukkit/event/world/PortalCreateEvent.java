// Stand-in for the Bukkit API's PortalCreateEvent (server API, 1.14 shape): only the members the plug-in calls.
package org.bukkit.event.world;

import java.util.List;

import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

public class PortalCreateEvent extends WorldEvent implements Cancellable {
    private final List<BlockState> blocks;
    private final CreateReason reason;

    public PortalCreateEvent(List<BlockState> blocks, World world, CreateReason reason) {
        super(world);
        this.blocks = blocks;
        this.reason = reason;
    }

    public List<BlockState> getBlocks() {
        return blocks;
    }

    public CreateReason getReason() {
        return reason;
    }

    /**
     * Holds only these two reasons, whereas Bukkit 1.14's CreateReason also has END_PLATFORM.
     */
    public enum CreateReason {
        FIRE, NETHER_PAIR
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
