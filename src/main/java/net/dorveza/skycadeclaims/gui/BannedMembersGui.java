/*
 * Builds a paged chest menu of a claim's banned players. The constructor sets a title with the
 * page number, then a scheduled task adds up to 36 heads, a Back arrow in slot 45 and, when more
 * bans remain, a Next arrow in slot 53. Each arrow builds a fresh menu for the neighbouring page,
 * so no paging state is kept between menus.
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
 * Six-row paged list of the players banned from the claim, 36 per page.
 */
public class BannedMembersGui extends DynamicGui {

    private static final ItemStack BACK = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Go Back").build();
    private static final ItemStack NEXT = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Next").build();

    public BannedMembersGui(ClaimedRegion region, int page) {
        super(ChatColor.RED + "" + ChatColor.BOLD + "Banned Members - Page " + page, 6);
        // runTask fills the slots on a later server tick, not inside the constructor.
        Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            // An AtomicInteger is used because the lambda cannot change a local int; it counts the
            // bans read so far.
            AtomicInteger count = new AtomicInteger(0);
            // Reads 37 bans; the 37th only tells that a next page exists.
            region.getBans().stream().skip((page - 1) * 36).limit(37).forEach(uuid -> {
                // Example: page 2 skips 36 bans, and with 80 bans it reads bans 37 to 73; ban 73
                // pushes the count to 37, so it is only counted and not shown.
                if (count.incrementAndGet() > 36) {
                    return;
                }
                addItemInteraction(
                        new ItemBuilder(Material.PLAYER_HEAD)
                                .setDisplayName(ChatColor.RED + Bukkit.getOfflinePlayer(uuid).getName())
                                .build(),
                        (p, ev) -> {}
                );
            });

            // From page 1, Back goes to the claim's options menu, also when opened by /claim banlist.
            setItemInteraction(45,
                    new ItemBuilder(BACK).build(),
                    (p, ev) -> {
                        if (page == 1) new OwnedClaimOptionsGui(region).open(p);
                        else new BannedMembersGui(region, page - 1).open(p);
                    }
            );

            // The count passes 36 only when a 37th ban was read, so Next appears only if at least
            // one ban lies past this page.
            if (count.get() > 36)
                setItemInteraction(53,
                        new ItemBuilder(NEXT).build(),
                        (p, ev) -> new BannedMembersGui(region, page + 1).open(p)
                );
        });
    }

}
