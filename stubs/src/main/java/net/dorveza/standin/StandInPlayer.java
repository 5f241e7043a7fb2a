// Stand-in server: an online player; what it is told and sees (fake or real blocks) is printed by the server.
package net.dorveza.standin;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

final class StandInPlayer extends StandInEntity implements Player {

    private record Seen(StandInWorld world, StandInWorld.Pos pos) {
    }

    private final StandInServer server;
    private final String name;
    private final Set<String> permissions;
    private final boolean playedBefore;
    private final StandInServer.Known record;
    final StandInInventory.Players inventory = new StandInInventory.Players();
    StandInInventory.View openView;
    private final Map<Seen, Material> fakeBlocks = new HashMap<>();
    private boolean allowFlight;
    private boolean flying;

    StandInPlayer(StandInServer server, StandInServer.Known record, boolean playedBefore, Set<String> permissions,
            Location location) {
        super(EntityType.PLAYER, record.uuid, location);
        this.server = server;
        this.name = record.name;
        this.record = record;
        this.playedBefore = playedBefore;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains("*") || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        for (String line : message.split("\n")) {
            server.print("[" + name + "] " + StandInServer.strip(line));
        }
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                server.print("[" + name + "] " + StandInServer.render(components));
            }
        };
    }

    @Override
    public boolean teleport(Location to) {
        return server.teleport(this, to, null);
    }

    /** Moves without an event, loading the chunk entered. */
    void moveTo(Location to) {
        if (to.getWorld() != getWorld()) {
            fakeBlocks.clear();
        }
        location = to.clone();
        to.getChunk();
    }

    @Override
    public boolean isOnline() {
        return server.online().contains(this);
    }

    @Override
    public Player getPlayer() {
        return isOnline() ? this : null;
    }

    @Override
    public boolean hasPlayedBefore() {
        return playedBefore;
    }

    @Override
    public long getLastPlayed() {
        return record.lastPlayed;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView != null ? openView : new StandInInventory.View(inventory, this);
    }

    @Override
    public InventoryView openInventory(Inventory menu) {
        openView = new StandInInventory.View((StandInInventory) menu, this);
        return openView;
    }

    @Override
    public void closeInventory() {
        openView = null;
    }

    // A fake block; printed when it changes what this player sees there.
    @Override
    public void sendBlockChange(Location location, Material material, byte data) {
        StandInWorld world = (StandInWorld) location.getWorld();
        StandInWorld.Pos pos = new StandInWorld.Pos(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        Material before = fakeBlocks.getOrDefault(new Seen(world, pos), world.typeAt(pos.x(), pos.y(), pos.z()));
        fakeBlocks.put(new Seen(world, pos), material);
        showIfChanged(world, pos, before, material);
    }

    /** A real change replaces any fake block there. */
    void realBlockChange(StandInWorld world, StandInWorld.Pos pos, Material old, Material now) {
        Material before = fakeBlocks.getOrDefault(new Seen(world, pos), old);
        fakeBlocks.remove(new Seen(world, pos));
        showIfChanged(world, pos, before, now);
    }

    private void showIfChanged(StandInWorld world, StandInWorld.Pos pos, Material before, Material now) {
        if (before != now) {
            server.print("[" + name + "] sees " + now + " at " + world.getName() + " " + pos.x() + " " + pos.y() + " "
                    + pos.z());
        }
    }

    @Override
    public boolean getAllowFlight() {
        return allowFlight;
    }

    // As in Bukkit, taking flight away also stops flying.
    @Override
    public void setAllowFlight(boolean flight) {
        if (!flight) {
            flying = false;
        }
        allowFlight = flight;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean value) {
        if (value && !allowFlight) {
            throw new IllegalArgumentException("Cannot make player fly if getAllowFlight() is false");
        }
        flying = value;
    }

    @Override
    public String toString() {
        return "StandInPlayer{name=" + name + "}";
    }
}
