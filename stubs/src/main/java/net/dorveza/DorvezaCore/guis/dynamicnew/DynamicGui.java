// Stand-in for the maker's core library's DynamicGui: a menu whose slots run actions when clicked.
package net.dorveza.DorvezaCore.guis.dynamicnew;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class DynamicGui {

    // The menu each player opened last; a click counts only while that menu's inventory is the one on screen.
    private static final Map<UUID, DynamicGui> OPENED = new HashMap<>();

    private final String title;
    private final int rows;
    private final Map<Integer, Function<Player, ItemStack>> items = new HashMap<>();
    private final Map<Integer, BiConsumer<Player, InventoryClickEvent>> actions = new HashMap<>();
    private Inventory inventory;
    private Player viewer;

    public DynamicGui(String title, int rows) {
        this.title = title;
        this.rows = rows;
    }

    public void addItemInteraction(ItemStack item, BiConsumer<Player, InventoryClickEvent> action) {
        addItemInteraction(player -> item, action);
    }

    /** Puts the item, made for the player who opens the menu, in the first free slot. */
    public void addItemInteraction(Function<Player, ItemStack> item, BiConsumer<Player, InventoryClickEvent> action) {
        int slot = 0;
        while (items.containsKey(slot)) {
            slot++;
        }
        set(slot, item, action);
    }

    public void setItemInteraction(int slot, ItemStack item, BiConsumer<Player, InventoryClickEvent> action) {
        set(slot, player -> item, action);
    }

    public void open(Player player) {
        inventory = Bukkit.createInventory(null, rows * 9, title);
        viewer = player;
        items.forEach((slot, item) -> inventory.setItem(slot, item.apply(player)));
        OPENED.put(player.getUniqueId(), this);
        player.openInventory(inventory);
    }

    // Items added after open (menus fill from async tasks) go straight into the open inventory.
    private void set(int slot, Function<Player, ItemStack> item, BiConsumer<Player, InventoryClickEvent> action) {
        items.put(slot, item);
        actions.put(slot, action);
        if (inventory != null) {
            inventory.setItem(slot, item.apply(viewer));
        }
    }

    /** Registered by DorvezaCorePlugin: cancels every click in a menu and runs the clicked slot's action. */
    public static class ClickListener implements Listener {

        @EventHandler
        public void onClick(InventoryClickEvent event) {
            DynamicGui gui = OPENED.get(event.getWhoClicked().getUniqueId());
            if (gui == null || gui.inventory != event.getInventory()) {
                return;
            }
            event.setCancelled(true);
            BiConsumer<Player, InventoryClickEvent> action = gui.actions.get(event.getRawSlot());
            if (action != null) {
                action.accept((Player) event.getWhoClicked(), event);
            }
        }
    }
}
