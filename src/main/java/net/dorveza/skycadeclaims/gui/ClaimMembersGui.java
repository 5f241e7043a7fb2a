/*
 * Builds a paged chest menu of a claim's team members, each shown as a head named after the player
 * with the claim blocks they share in its lore. The constructor titles the menu with the page and
 * schedules a task that adds up to 36 heads, a Back arrow in slot 45 and, when a 37th member
 * exists, a Next arrow in slot 53. Paging opens a fresh menu for the page before or after.
 */
package net.dorveza.skycadeclaims.gui;

import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.ClaimedRegion;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Six-row paged list of the claim's valid team members with their shared claim blocks, 36 per
 * page.
 */
public class ClaimMembersGui extends DynamicGui {

    private static final ItemStack BACK = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Go Back").build();
    private static final ItemStack NEXT = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Next").build();

    public ClaimMembersGui(ClaimedRegion region, int page) {
        super(ChatColor.GOLD + "" + ChatColor.BOLD + "Claim Members - Page " + page, 6);
        // The slots are added by a scheduler task on a later tick, after the constructor has
        // returned.
        Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            AtomicInteger count = new AtomicInteger(0);
            // Reads 37 members; the 37th only tells that a next page exists.
            region.getTeamMembers().stream().skip((page - 1) * 36).limit(37).forEach(m -> {
                if (count.incrementAndGet() > 36) {
                    return;
                }
                // The quota is read once so that the number and the plural agree: 1 gives "1 claim
                // block", while 0 or 20 give "claim blocks".
                int quota = m.getSharedQuota();
                addItemInteraction(
                        new ItemBuilder(Material.PLAYER_HEAD)
                                .setDisplayName(ChatColor.AQUA + Bukkit.getOfflinePlayer(m.getUuid()).getName())
                                .addToLore(ChatColor.GOLD + "" + quota + ChatColor.GRAY + " claim block" + (quota == 1 ? "" : "s"))
                                .build(),
                        (p, ev) -> {}
                );
            });

            // From page 1, Back returns to the claim's options menu.
            setItemInteraction(45,
                    new ItemBuilder(BACK).build(),
                    (p, ev) -> {
                        if (page == 1) new OwnedClaimOptionsGui(region).open(p);
                        else new ClaimMembersGui(region, page - 1).open(p);
                    }
            );

            // With exactly 36 members on page 1 the count stops at 36 and there is no Next arrow;
            // with 37 members it reaches 37 and the arrow is set.
            if (count.get() > 36)
                setItemInteraction(53,
                        new ItemBuilder(NEXT).build(),
                        (p, ev) -> new ClaimMembersGui(region, page + 1).open(p)
                );
        });
    }

}
