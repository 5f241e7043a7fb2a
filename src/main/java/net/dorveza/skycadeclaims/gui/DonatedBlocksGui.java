/*
 * Shows the regions a player has donated claim blocks to, 36 per page in a six-row menu. The
 * regions come from getRegions(uuid, true) and are kept only where that player's shared quota is
 * above zero. Each entry shows the owner, world, X/Z bounds and the donated amount, and clicking
 * it opens MemberClaimOptionsGui for that region. Back steps to the previous page or, from page 1,
 * to ClaimsGui; Next appears only when another region follows.
 */
package net.dorveza.skycadeclaims.gui;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.Claims;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class DonatedBlocksGui extends DynamicGui {

    private static final ItemStack BACK = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Go Back").build();
    private static final ItemStack NEXT = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Next").build();

    /**
     * Lore template for one entry. %s% becomes empty only for exactly one block, so a quota of 1
     * reads "1 claim block" and 5 reads "5 claim blocks".
     */
    private static final String line = ChatColor.translateAlternateColorCodes('&', "&7- &b%owner%&7: &e%world% &7at (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7) - &7(&6%claims% &7claim block%s%)");

    public DonatedBlocksGui(UUID uuid, int page) {
        super(ChatColor.GOLD + "" + ChatColor.BOLD + "Donated Claims List - Page " + page, 6);
        // The list is filled on a task on the main thread, where the menu is shown and clicked, so
        // items and buttons are added after the constructor returns.
        Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            AtomicInteger count = new AtomicInteger(0);
            // Skipping (page - 1) * 36 and taking 37 looks one region past the page: page 2 skips
            // 36 and sees the 37th to 73rd matches.
            Claims.getInstance().getRegions(uuid, true).filter(r -> r.getTeamMember(uuid).getSharedQuota() > 0).skip((page - 1) * 36).limit(37).forEach(r -> {
                // The extra region is counted but not shown, so count passes 36 only when a
                // further page has something in it.
                if (count.incrementAndGet() > 36) {
                    return;
                }
                addItemInteraction(
                        p -> {
                            ItemStack item = new ItemStack(Material.GRASS_BLOCK, 1);
                            ItemMeta meta = Bukkit.getItemFactory().getItemMeta(item.getType());
                            meta.setDisplayName(ChatColor.GOLD + "#" + ChatColor.BOLD + r.getDatabaseId());
                            List<String> lore = new ArrayList<>();
                            lore.add(line
                                    .replaceAll("%owner%", Bukkit.getOfflinePlayer(r.getOwner()).getName())
                                    .replaceAll("%world%", r.getWorld())
                                    .replaceAll("%minx%", r.getMinX() + "")
                                    .replaceAll("%minz%", r.getMinZ() + "")
                                    .replaceAll("%maxx%", r.getMaxX() + "")
                                    .replaceAll("%maxz%", r.getMaxZ() + "")
                                    .replaceAll("%claims%", r.getTeamMember(uuid).getSharedQuota() + "")
                                    .replaceAll("%s%", r.getTeamMember(uuid).getSharedQuota() == 1 ? "" : "s"));
                            lore.add("");
                            lore.add(ChatColor.GRAY + "Click to modify this claim.");
                            meta.setLore(lore.stream().map(s -> ChatColor.translateAlternateColorCodes('&', s)).collect(Collectors.toList()));
                            item.setItemMeta(meta);
                            return item;
                        },
                        (p, ev) -> new MemberClaimOptionsGui(r).open(p)
                );
            });

            setItemInteraction(45,
                    new ItemBuilder(BACK).build(),
                    (p, ev) -> {
                        // From page 1, Back returns to the main claims menu, built for the
                        // clicking player rather than the listed UUID.
                        if (page == 1) new ClaimsGui(p.getUniqueId()).open(p);
                        else new DonatedBlocksGui(uuid, page - 1).open(p);
                    }
            );

            // count is complete once forEach returns, since the stream runs within this same task.
            if (count.get() > 36)
                setItemInteraction(53,
                        new ItemBuilder(NEXT).build(),
                        (p, ev) -> new DonatedBlocksGui(uuid, page + 1).open(p)
                );
        });
    }

}
