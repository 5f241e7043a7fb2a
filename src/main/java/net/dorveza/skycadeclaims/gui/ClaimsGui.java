/*
 * Builds the one-row top-level claims menu. Four buttons open paged lists at page 1 for the
 * clicking player. The fifth asks for player names in chat. For each accepted name, the code
 * blacklists the player for the UUID given to the constructor and invalidates their membership in
 * the regions returned for that UUID. It sends them to spawn if they are online and standing in
 * one. It then reports the banned names and persists the blacklist.
 */
package net.dorveza.skycadeclaims.gui;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.DorvezaCore.utility.TeleportUtil;
import net.dorveza.skycadeclaims.data.BlacklistManager;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.listener.ClaimListener;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ClaimsGui extends DynamicGui {

    private static final ItemStack OWNED_CLAIMS = new ItemBuilder(Material.GRASS_BLOCK).setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Owned Claims").addToLore(ChatColor.GRAY + "Claims you have created.").build();
    private static final ItemStack MEMBER_CLAIMS = new ItemBuilder(Material.GRASS_BLOCK).setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Member Claims").addToLore(ChatColor.GRAY + "Claims you have been added to.").build();
    private static final ItemStack DONATED_BLOCKS = new ItemBuilder(Material.GOLDEN_SHOVEL).setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "Donated Blocks").addToLore(ChatColor.GRAY + "Claims you have donated blocks to.").build();
    private static final ItemStack BLACKLISTED_PLAYERS = new ItemBuilder(Material.BARRIER).setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Blacklisted Players").addToLore(ChatColor.GRAY + "Players you have blacklisted from all your claims.").build();
    private static final ItemStack BLACKLIST_PLAYERS = new ItemBuilder(Material.IRON_AXE).setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Blacklist Players").addToLore(ChatColor.GRAY + "Add players to your blacklist.").build();

    public ClaimsGui(UUID uuid) {
        super(ChatColor.GOLD + "" + ChatColor.BOLD + "Claims", 1);

        addItemInteraction(
                new ItemBuilder(OWNED_CLAIMS).build(),
                (p, ev) -> new OwnedClaimsGui(p.getUniqueId(), 1).open(p)
        );

        addItemInteraction(
                new ItemBuilder(MEMBER_CLAIMS).build(),
                (p, ev) -> new MemberClaimsGui(p.getUniqueId(), 1).open(p)
        );

        addItemInteraction(
                new ItemBuilder(DONATED_BLOCKS).build(),
                (p, ev) -> new DonatedBlocksGui(p.getUniqueId(), 1).open(p)
        );

        addItemInteraction(
                new ItemBuilder(BLACKLISTED_PLAYERS).build(),
                (p, ev) -> new BlacklistedMembersGui(p.getUniqueId(), 1).open(p)
        );

        addItemInteraction(
                new ItemBuilder(BLACKLIST_PLAYERS).build(),
                (p, ev) -> {
                    // The menu is closed so the player can type in chat; the reply arrives later
                    // in the callback registered with ClaimListener.listen, and the prompt names
                    // the action as blacklist.
                    p.closeInventory();
                    Messages.TYPE_NAMES.msg(p, "%action%", "blacklist");
                    ClaimListener.listen(p.getUniqueId(), (pl, str) -> {
                        // Names are split on commas and trimmed, so "a, b" looks up "a" and "b".
                        List<String> toBan = Arrays.asList(str.trim().split("\\s*,\\s*"));
                        // Gathers only the names actually added, for the confirmation sent at the
                        // end.
                        List<String> banned = new ArrayList<>();

                        for (String name : toBan) {
                            // The lookup by name yields a player object even for a name that never
                            // joined, which the next check skips without a message.
                            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(name);

                            // player is not online or hasn't joined before
                            if (!(offlinePlayer.isOnline() || offlinePlayer.hasPlayedBefore()))
                                continue;

                            // player is trying to ban themself
                            if (offlinePlayer.getUniqueId().equals(p.getUniqueId()))
                                continue;

                            // getPlayer is null for offline targets, so the bypass permission can
                            // only be checked, and reported, for online ones; offline targets are
                            // blacklisted without that check.
                            Player player = offlinePlayer.getPlayer();
                            // player has bypass permission
                            if (player != null && player.hasPermission("dorveza.claims.bans.bypass")) {
                                Messages.NOT_BANNABLE.msg(p, "%player%", player.getName());
                                continue;
                            }

                            // we already banned the player
                            if (BlacklistManager.getBlacklist(uuid).contains(offlinePlayer.getUniqueId()))
                                continue;

                            // Adding before the region loop means a name repeated later in the
                            // same reply is caught by the already-banned check, so "Al, Al" bans
                            // Al once.
                            BlacklistManager.addToBlacklist(uuid, offlinePlayer.getUniqueId());
                            banned.add(offlinePlayer.getName());

                            // Each region returned for the blacklisting UUID is visited, and the
                            // target's membership there is invalidated rather than removed.
                            Claims.getInstance()
                                    .getRegions(uuid, false)
                                    .forEach(region -> {
                                        final TeamMember teamMember = region.getTeamMember(offlinePlayer.getUniqueId(), false);
                                        if (teamMember != null) {
                                            teamMember.invalidate();
                                        }

                                        // Only online targets are moved, and only when
                                        // getApplicableRegion at their current location is this
                                        // region; they are sent to spawn.
                                        if (offlinePlayer != null && offlinePlayer.isOnline()) {
                                            ClaimedRegion in = Claims.getInstance().getApplicableRegion(player.getLocation());
                                            if (in != null && in.equals(region))
                                                TeleportUtil.now(player, TeleportUtil.getSpawn(), true);
                                        }
                                    });
                        }

                        // Sent even when nothing was banned. Names are joined by a green comma and
                        // space with red after it, so [Al, Bo] shows Al, then the separator, then
                        // Bo.
                        Messages.BLACKLISTED.msg(p, "%players%", String.join(ChatColor.translateAlternateColorCodes('&', "&a, &c"), banned));
                        // Persisted once per reply, after every name is handled, rather than once
                        // per name.
                        BlacklistManager.persist(uuid);
                    });
                }
        );
    }

}
