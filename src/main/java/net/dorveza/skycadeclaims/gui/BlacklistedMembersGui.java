package net.dorveza.skycadeclaims.gui;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.BlacklistManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Six-row paged list of the players the owner has blacklisted from all their claims, 36 per page.
 */
public class BlacklistedMembersGui extends DynamicGui {

    private static final ItemStack BACK = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Go Back").build();
    private static final ItemStack NEXT = new ItemBuilder(Material.ARROW).setDisplayName(ChatColor.GOLD + "Next").build();

    public BlacklistedMembersGui(UUID uuid, int page) {
        super(ChatColor.RED + "" + ChatColor.BOLD + "Blacklisted Players - Page " + page, 6);
        // The slots are added on a task on the main thread, where the menu is shown and clicked,
        // as the protection listener reads the blacklist there too (from the database on first
        // use).
        Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            AtomicInteger count = new AtomicInteger(0);
            BlacklistManager.getBlacklist(uuid).stream().distinct().skip((page - 1) * 36).limit(37).forEach(b -> {
                if (count.incrementAndGet() > 36) {
                    return;
                }
                addItemInteraction(
                        new ItemBuilder(Material.PLAYER_HEAD)
                                .setDisplayName(ChatColor.RED + Bukkit.getOfflinePlayer(b).getName())
                                .build(),
                        (p, ev) -> {}
                );
            });

            setItemInteraction(45,
                    new ItemBuilder(BACK).build(),
                    (p, ev) -> {
                        if (page == 1) new ClaimsGui(p.getUniqueId()).open(p);
                        else new BlacklistedMembersGui(uuid, page - 1).open(p);
                    }
            );

            if (count.get() > 36)
                setItemInteraction(53,
                        new ItemBuilder(NEXT).build(),
                        (p, ev) -> new BlacklistedMembersGui(uuid, page + 1).open(p)
                );
        });
    }

}
