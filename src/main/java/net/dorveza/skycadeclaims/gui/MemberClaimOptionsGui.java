/*
 * Offers a region member three actions on one region: donating claim blocks, taking donated blocks
 * back, and leaving. The two block actions close the menu, prompt for a number in chat and handle
 * the reply in a ClaimListener callback. That callback validates the number, adjusts the member's
 * shared quota and persists the region. It then reports to the player and, if online, to the
 * owner. Leaving acts at once on click.
 */
package net.dorveza.skycadeclaims.gui;

import net.md_5.bungee.api.ChatColor;
import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;
import net.dorveza.DorvezaCore.utility.ItemBuilder;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.PlayerClaimData;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.listener.ClaimListener;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MemberClaimOptionsGui extends DynamicGui {

    private static final ItemStack DONATE_CLAIM_BLOCKS = new ItemBuilder(Material.GRASS_BLOCK).setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Donate Claim Blocks").addToLore(ChatColor.GRAY + "Donate claim blocks to this claim.").build();
    private static final ItemStack RETRIEVE_CLAIM_BLOCKS = new ItemBuilder(Material.GRASS_BLOCK).setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Retrieve Claim Blocks").addToLore(ChatColor.GRAY + "Retrieve donated claim blocks from this claim.").build();
    private static final ItemStack LEAVE_CLAIM = new ItemBuilder(Material.LEATHER_BOOTS).setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "Leave Claim").addToLore(ChatColor.GRAY + "Remove yourself from this claim.").build();

    /**
     * Every callback captures this region, so a reply typed later still acts on the region the
     * menu was opened for.
     */
    public MemberClaimOptionsGui(ClaimedRegion region) {
        super(ChatColor.GOLD + "" + ChatColor.BOLD + "Claim Options", 1);

        addItemInteraction(
                new ItemBuilder(DONATE_CLAIM_BLOCKS).build(),
                (p, ev) -> {
                    p.closeInventory();
                    Messages.TYPE_AMOUNT.msg(p, "%item%", "claimblocks", "%action%", "donate");

                    ClaimListener.listen(p.getUniqueId(), (pl, str) -> {
                        int amount;
                        // Text that is not a plain integer, including one with spaces or beyond
                        // int range, stops here and changes nothing.
                        try {
                            amount = Integer.parseInt(str);
                        } catch (NumberFormatException e) {
                            Messages.INVALID_NUMBER.msg(p);
                            return;
                        }

                        // Zero and negative amounts are refused, so a donation can never reduce
                        // the quota.
                        if (amount <= 0) {
                            Messages.INVALID_NUMBER.msg(p);
                            return;
                        }

                        // The donation is capped at the player's remaining blocks, floored at 0:
                        // asking 50 with 20 remaining donates 20, and with -5 remaining donates 0.
                        int remaining = PlayerClaimData.get(p.getUniqueId()).getRemaining();

                        if (remaining < amount) {
                            amount = Math.max(0, remaining);
                        }

                        // Only the member's shared quota is changed here, and the region is
                        // persisted even when the capped amount is 0.
                        TeamMember tm = region.getTeamMember(p.getUniqueId());
                        tm.setSharedQuota(tm.getSharedQuota() + amount);
                        region.persist();

                        // Reported before the zero check, so a donation capped to 0 still confirms
                        // "0 blocks" to the player while the owner is not told.
                        Messages.BLOCKS_GIVEN.msg(p, "%num%", amount+"", "%s%", amount == 1 ? "" : "s");

                        if (amount == 0) {
                            return;
                        }

                        Player owner = Bukkit.getPlayer(region.getOwner());
                        if (owner != null && owner.isOnline()) {
                            Messages.PLAYER_GAVE_BLOCKS.msg(owner, "%num%", amount+"", "%s%", amount == 1 ? "" : "s", "%player%", p.getName());
                        }
                    });
                }
        );

        addItemInteraction(
                new ItemBuilder(RETRIEVE_CLAIM_BLOCKS).build(),
                (p, ev) -> {
                    p.closeInventory();
                    Messages.TYPE_AMOUNT.msg(p, "%item%", "claimblocks", "%action%", "retrieve");

                    ClaimListener.listen(p.getUniqueId(), (pl, str) -> {
                        int amount;
                        try {
                            amount = Integer.parseInt(str);
                        } catch (NumberFormatException e) {
                            Messages.INVALID_NUMBER.msg(p);
                            return;
                        }

                        // As for donations, only positive amounts go on.
                        if (amount <= 0) {
                            Messages.INVALID_NUMBER.msg(p);
                            return;
                        }

                        // A retrieval is capped at max(0, quota), as /claim takeblocks does. For
                        // example, asking for 40 with 30 donated retrieves 30.
                        TeamMember tm = region.getTeamMember(p.getUniqueId());
                        int given = tm.getSharedQuota();
                        if (given < 0)
                            given = 0;
                        if (given < amount) {
                            amount = given;
                        }

                        // Subtracting the capped amount keeps a non-negative quota at zero or
                        // above; a negative quota is left as it was, since the amount becomes 0.
                        tm.setSharedQuota(tm.getSharedQuota() - amount);
                        region.persist();

                        // A retrieval of 0 is confirmed to the player but skips the owner notice
                        // below.
                        Messages.BLOCKS_TAKEN.msg(p, "%num%", amount+"", "%s%", amount == 1 ? "" : "s");

                        if (amount == 0) {
                            return;
                        }

                        Player owner = Bukkit.getPlayer(region.getOwner());
                        if (owner != null && owner.isOnline()) {
                            Messages.PLAYER_TOOK_BLOCKS.msg(owner, "%num%", amount+"", "%s%", amount == 1 ? "" : "s", "%player%", p.getName());
                        }
                    });
                }
        );

        addItemInteraction(
                new ItemBuilder(LEAVE_CLAIM).build(),
                (p, ev) -> {
                    // Leaving marks the membership invalid, written at once as /claim leave does.
                    region.getTeamMember(p.getUniqueId()).invalidate();
                    region.persist();
                    Messages.LEFT.msg(p);

                    // Unlike the two block actions there is no chat prompt; the owner is told only
                    // when online.
                    Player owner = Bukkit.getPlayer(region.getOwner());
                    if (owner != null && owner.isOnline()) {
                        Messages.PLAYER_LEFT.msg(owner, "%player%", p.getName());
                    }
                }
        );
    }

}
