/*
 * Builds the options menu for one claimed region and wires each button to its action. The member,
 * ban and delete buttons close the menu, send a chat prompt and register a reply handler with
 * ClaimListener under the clicker's UUID. The typed reply is then split into names or checked as a
 * confirmation and applied to the region. Every action works on the single ClaimedRegion captured
 * by the constructor and saves it with persist().
 */
package net.dorveza.skycadeclaims.gui;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.DorvezaCore.utility.TeleportUtil;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.command.InviteCommand;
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

public class OwnedClaimOptionsGui extends DynamicGui {

    /**
     * Template items for the buttons, built once when the class loads and passed through a new
     * ItemBuilder each time a menu is built.
     */
    private static final ItemStack CLAIM_MEMBERS = new ItemBuilder(Material.FILLED_MAP)
            .setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Claim Members")
            .addToLore(ChatColor.GRAY + "Display all players added to this claim.").build();
    private static final ItemStack BANNED_MEMBERS = new ItemBuilder(Material.FILLED_MAP)
            .setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Banned Members")
            .addToLore(ChatColor.GRAY + "Display all players banned from this claim.").build();
    private static final ItemStack ADD_MEMBERS = new ItemBuilder(Material.NAME_TAG)
            .setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "Add Members")
            .addToLore(ChatColor.GRAY + "Add members to this claim.").build();
    private static final ItemStack REMOVE_MEMBERS = new ItemBuilder(Material.NAME_TAG)
            .setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Remove Members")
            .addToLore(ChatColor.GRAY + "Remove members to this claim.").build();
    private static final ItemStack BAN_PLAYERS = new ItemBuilder(Material.IRON_AXE)
            .setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Ban Players")
            .addToLore(ChatColor.GRAY + "Ban players from this claim.").build();
    private static final ItemStack LOCK_CLAIM = new ItemBuilder(Material.IRON_BARS)
            .setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "Lock/Unlock Claim")
            .addToLore(ChatColor.GRAY + "Locks/Unlocks your claim from outside visitors.").build();
    private static final ItemStack DELETE_CLAIM = new ItemBuilder(Material.BARRIER)
            .setDisplayName(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Delete Claim")
            .addToLore(ChatColor.GRAY + "Remove this claim.").build();

    /**
     * Every click handler below captures this region, so each action works on this one instance,
     * including actions that finish only after a later chat reply.
     */
    public OwnedClaimOptionsGui(ClaimedRegion region) {
        super(ChatColor.GOLD + "" + ChatColor.BOLD + "Claim Options", 1);
        this.addItemInteraction(new ItemBuilder(CLAIM_MEMBERS).build(), ((player, inventoryClickEvent) -> new ClaimMembersGui(region, 1).open(player)));
        this.addItemInteraction(new ItemBuilder(BANNED_MEMBERS).build(), ((player, inventoryClickEvent) -> new BannedMembersGui(region, 1).open(player)));
        // Each typed name is resolved with Bukkit.getOfflinePlayer and handed to
        // InviteCommand.invitePlayer for this region, inside a task run through AsyncScheduler.
        this.addItemInteraction(new ItemBuilder(ADD_MEMBERS).build(), ((player, inventoryClickEvent) -> {
            player.closeInventory();
            Messages.TYPE_NAMES.msg(player, "%action%", "invite");
            ClaimListener.listen(player.getUniqueId(), (pl, str) -> {
                // Splits on commas and trims the names: "a, b" yields "a" and "b".
                List<String> toAdd = Arrays.asList(str.trim().split("\\s*,\\s*"));
                AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
                    for (String s : toAdd) {
                        InviteCommand.invitePlayer(player, Bukkit.getOfflinePlayer(s), region);
                    }
                });
            });
        }));
        this.addItemInteraction(new ItemBuilder(REMOVE_MEMBERS).build(), ((player, inventoryClickEvent) -> {
            player.closeInventory();
            Messages.TYPE_NAMES.msg(player, "%action%", "remove");
            ClaimListener.listen(player.getUniqueId(), (pl, str) -> {
                // The reply is split the same way as for invites, and the removals run in a task
                // started through AsyncScheduler.
                List<String> toRemove = Arrays.asList(str.trim().split("\\s*,\\s*"));
                AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
                    List<String> removedPlayers = new ArrayList<>();
                    for (String name : toRemove) {
                        OfflinePlayer op = Bukkit.getOfflinePlayer(name);
                        // A name that is offline and has never joined is skipped, so a typo
                        // removes nobody and does not appear in the summary.
                        if (!op.isOnline() && !op.hasPlayedBefore()) {
                            continue;
                        }
                        TeamMember tm = region.getTeamMember(op.getUniqueId());
                        // A known player who is not a team member of this region is skipped as
                        // well.
                        if (tm == null) continue;
                        // Invalidating the team member is the removal step, and the name Bukkit
                        // reports for the player is kept for the summary.
                        tm.invalidate();
                        removedPlayers.add(op.getName());
                        if (op.isOnline()) {
                            Messages.KICKED_YOU.msg(op.getPlayer(), "%player%", player.getName());
                            // Only a removed player standing inside this exact region (same
                            // instance) is sent to spawn, on the main thread.
                            if (Claims.getInstance().getApplicableRegion(op.getPlayer().getLocation()) == region) {
                                Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> TeleportUtil.now(op.getPlayer(), TeleportUtil.getSpawn(), true));
                            }
                        }
                    }
                    // The region is saved once after the loop, even when nobody was removed. For
                    // the input "a, b", where only a is a member, the summary lists just a.
                    region.persist();
                    if (removedPlayers.isEmpty()) {
                        Messages.NO_PLAYERS.msg(player);
                    } else {
                        Messages.KICKED.msg(player, "%players%", Joiner.on(", ").join(removedPlayers));
                    }
                });
            });
        }));
        this.addItemInteraction(new ItemBuilder(BAN_PLAYERS).build(), ((player, inventoryClickEvent) -> {
            player.closeInventory();
            Messages.TYPE_NAMES.msg(player, "%action%", "ban");
            ClaimListener.listen(player.getUniqueId(), (pl, str) -> {
                // The ban reply is handled directly in the listener callback, with no
                // AsyncScheduler task.
                List<String> toBan = Arrays.asList(str.trim().split("\\s*,\\s*"));
                List<String> banned = new ArrayList<>();
                for (String name : toBan) {
                    OfflinePlayer op = Bukkit.getOfflinePlayer(name);
                    // A name counts only if the player is online or has joined before, and the
                    // clicker can never ban themselves.
                    if ((op.isOnline() || op.hasPlayedBefore()) && !op.getUniqueId().equals(player.getUniqueId()))
                    {
                        Player p = op.getPlayer();
                        // p is null when the target is offline, so offline players are banned
                        // without a permission check. An online player holding
                        // dorveza.claims.bans.bypass is instead reported to the clicker as not
                        // bannable.
                        if (p == null || !p.hasPermission("dorveza.claims.bans.bypass")) {
                            // A player who is already banned is neither added nor listed again, so
                            // a name repeated in one reply is banned once.
                            if (!region.getBans().contains(op.getUniqueId())) {
                                region.getBans().add(op.getUniqueId());
                                banned.add(op.getName());

                                // invalidate the team member, if added
                                TeamMember teamMember = region.getTeamMember(op.getUniqueId(), false);
                                if (teamMember != null) teamMember.invalidate();

                                // An online target who is standing inside this region when the ban
                                // is applied is teleported to spawn.
                                if (op.isOnline()) {
                                    ClaimedRegion in = Claims.getInstance().getApplicableRegion(p.getLocation());
                                    if (in != null && in.equals(region)) {
                                        TeleportUtil.now(p, TeleportUtil.getSpawn(), true);
                                    }
                                }
                            }
                        } else {
                            Messages.NOT_BANNABLE.msg(player, "%player%", p.getName());
                        }
                    }
                }
                // The summary is sent even when nobody was banned. The names are joined by a
                // separator that carries colour codes, and the region is saved afterwards in every
                // case.
                Messages.BANNED.msg(player, "%players%", String.join(ChatColor.translateAlternateColorCodes('&', "&a, &c"), banned));
                region.persist();
            });
        }));
        // The Currently line is fixed when the menu is built, so it shows the lock state as it was
        // when the menu opened.
        this.addItemInteraction(new ItemBuilder(LOCK_CLAIM)
                .addToLore(ChatColor.GOLD + "" + ChatColor.BOLD + "Currently: " + (region.isLocked() ? ChatColor.RED + "Locked" : ChatColor.GREEN + "Unlocked"))
                .build(), ((player, inventoryClickEvent) -> {
            player.closeInventory();
            // The flag is toggled and saved before the reply, and the reply reads the new value:
            // an unlocked claim becomes locked and gets LOCKED.
            region.setLocked(!region.isLocked());
            region.persist();
            if (region.isLocked()) {
                Messages.LOCKED.msg(player);
            } else {
                Messages.UNLOCKED.msg(player);
            }
        }));
        // Delete is set at the fixed slot 8, unlike the buttons above, which are added without a
        // slot.
        this.setItemInteraction(8, new ItemBuilder(DELETE_CLAIM).build(), ((player, inventoryClickEvent) -> {
            player.closeInventory();
            Messages.TYPE_CONFIRM.msg(player);
            ClaimListener.listen(player.getUniqueId(), (pl, str) -> {
                // Only the reply /confirm, in any letter case, deletes the claim, and any other
                // text cancels. The region is invalidated first and then persisted so that the
                // deletion is saved.
                if (str.equalsIgnoreCase("/confirm")) {
                    region.invalidate();
                    region.persist();
                    Messages.CLAIM_DELETED.msg(player);
                } else {
                    Messages.CANCELLED.msg(player);
                }
            });
        }));
    }

}
