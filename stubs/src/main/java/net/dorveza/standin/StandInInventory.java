// Stand-in server: an inventory (a menu, or a player's own with the held slot) and the view of an open one.
package net.dorveza.standin;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

class StandInInventory implements Inventory {

    private final ItemStack[] items;
    final String title;

    StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null ? null : item.clone();
    }

    static final class Players extends StandInInventory implements PlayerInventory {

        int heldSlot;

        Players() {
            super(36, "Crafting");
        }

        @Override
        public ItemStack getItemInMainHand() {
            // An empty hand is an AIR item, never null.
            return getItem(heldSlot) == null ? new ItemStack(Material.AIR) : getItem(heldSlot);
        }

        @Override
        public int getHeldItemSlot() {
            return heldSlot;
        }
    }

    static final class View extends InventoryView {

        private final StandInInventory top;
        private final HumanEntity player;

        View(StandInInventory top, HumanEntity player) {
            this.top = top;
            this.player = player;
        }

        @Override
        public Inventory getTopInventory() {
            return top;
        }

        @Override
        public HumanEntity getPlayer() {
            return player;
        }

        @Override
        public String getTitle() {
            return top.title;
        }
    }
}
