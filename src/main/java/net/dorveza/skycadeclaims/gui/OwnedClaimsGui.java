/*
 * Shows one page of the regions Claims returns for a UUID, with up to 36 entries, a back button
 * and, when more regions exist, a next button. The entries are filled in a main-thread task
 * scheduled by the constructor. A plain click on an entry opens OwnedClaimOptionsGui for that
 * region. A right-click charges 2,500 through the Vault economy and teleports the clicker to the
 * claim's minimum corner. The navigation buttons open a new menu for the adjacent page instead of
 * refilling this one.
 */
package net.dorveza.skycadeclaims.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.milkbowl.vault.economy.EconomyResponse;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class OwnedClaimsGui extends DynamicGui {

    private static final ItemStack BACK = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Go Back").build();
    private static final ItemStack NEXT = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Next").build();
    /**
     * Lore template whose %world%, %minx%, %minz%, %maxx% and %maxz% placeholders are replaced per
     * region. Its colour codes are translated once, when the class loads.
     */
    private static final String line = ChatColor.translateAlternateColorCodes('&', "&7- &e%world% &7at (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7)");

    /**
     * Pages start at 1, and page n shows regions 36(n-1)+1 through 36n.
     */
    public OwnedClaimsGui(UUID uuid, int page) {
        super(ChatColor.GOLD + "" + ChatColor.BOLD + "Owned Claims List - Page " + page, 6);
        // Slots are added from a task on the main thread, where the menu is shown and clicked, so
        // the constructor returns before they are filled.
        Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            AtomicInteger count = new AtomicInteger(0);

            // one extra region is fetched to detect whether a next page exists
            Claims.getInstance().getRegions(uuid, false).skip((page - 1) * 36).limit(37).forEach(r -> {
                // The 37th region only raises the count. On page 2, regions 37 to 73 are fetched
                // and 37 to 72 are shown, and the 73rd makes the count 37, which later adds Next.
                if (count.incrementAndGet() > 36) return;
                // The first lambda builds the entry, a grass block named with the region's
                // database id, and the second handles clicks on it.
                this.addItemInteraction(p -> {
                    ItemStack item = new ItemStack(Material.GRASS_BLOCK, 1);
                    ItemMeta meta = Bukkit.getItemFactory().getItemMeta(item.getType());
                    meta.setDisplayName(ChatColor.GOLD + "#" + ChatColor.BOLD + r.getDatabaseId());
                    List<String> lore = new ArrayList<>();
                    lore.add(line
                            .replaceAll("%world%", r.getWorld())
                            .replaceAll("%minx%", r.getMinX() + "")
                            .replaceAll("%minz%", r.getMinZ() + "")
                            .replaceAll("%maxx%", r.getMaxX() + "")
                            .replaceAll("%maxz%", r.getMaxZ() + ""));
                    lore.add("");
                    lore.add(ChatColor.GRAY + "Click to modify this claim.");
                    lore.add("");
                    lore.add(ChatColor.YELLOW + "Right-Click to teleport for " + ChatColor.GOLD + "$2,500" + ChatColor.YELLOW + ".");
                    meta.setLore(lore.stream().map(s -> ChatColor.translateAlternateColorCodes('&', s)).collect(Collectors.toList()));

                    item.setItemMeta(meta);
                    return item;
                }, (p, ev) -> {
                    if (ev.getClick() == ClickType.RIGHT) {
                        // Nothing is charged for a claim whose world is not loaded.
                        if (Bukkit.getWorld(r.getWorld()) == null) return;
                        // The money is taken before the teleport, and a failed withdrawal sends
                        // the failure message and leaves the player where they are.
                        EconomyResponse response = DorvezaClaimsPlugin.getEconomy().withdrawPlayer(p, 2500);
                        if (response.transactionSuccess()) {
                            Messages.TELEPORTED_TO_CLAIM.msg(p);
                            // The target is one block above the highest block at the region's
                            // minimum X and Z.
                            int highestY = Bukkit.getWorld(r.getWorld()).getHighestBlockYAt(r.getMinX(), r.getMinZ());
                            Location loc = new Location(Bukkit.getWorld(r.getWorld()), r.getMinX(), highestY + 1, r.getMinZ());
                            p.closeInventory();
                            p.teleport(loc);
                        } else {
                            Messages.FAILED_TELEPORTED_TO_CLAIM.msg(p);
                        }
                    } else new OwnedClaimOptionsGui(r).open(p);
                });
            });
            // Back, at slot 45, goes from page 1 to ClaimsGui and from any later page to the
            // previous page.
            setItemInteraction(45, new ItemBuilder(BACK).build(), (p, ev) -> {
                if (page == 1) {
                    new ClaimsGui(p.getUniqueId()).open(p);
                } else {
                    new OwnedClaimsGui(uuid, page - 1).open(p);
                }
            });
            // Next, at slot 53, appears only when the extra region was seen. The count tops out at
            // 37 because of the limit.
            if (count.get() > 36) {
                setItemInteraction(53, new ItemBuilder(NEXT).build(), (p, ev) -> new OwnedClaimsGui(uuid, page + 1).open(p));
            }
        });
    }

}
