/*
 * Lets a player on the team of a claim they stand in but do not own add claim blocks to their
 * shared quota there. The argument must parse as a positive int, and the amount is capped at the
 * sender's remaining blocks from PlayerClaimData. The region is then saved, the sender is told,
 * and the owner is told too if online.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.PlayerClaimData;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class GiveBlocksCommand extends DorvezaCommand {

    public GiveBlocksCommand() {
        super("giveblocks");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;
        if (args.length < 1) {
            Messages.GIVE_BLOCKS_USAGE.msg(s);
            return;
        }

        int amount;

        try {
            amount = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            Messages.INVALID_NUMBER.msg(sender);
            return;
        }

        // Zero and negatives get the same message as non-numeric input, so "0" and "-5" are both
        // refused.
        if (amount <= 0) {
            Messages.INVALID_NUMBER.msg(sender);
            return;
        }

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

        if (region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        if (region.getOwner().equals(sender.getUniqueId())) {
            Messages.YOU_OWN.msg(sender);
            return;
        }

        TeamMember tm = region.getTeamMember(sender.getUniqueId());

        if (tm == null) {
            Messages.NOT_MEMBER.msg(sender);
            return;
        }

        // Asking for more than remains drops the amount to what remains, never below zero: asking
        // 50 with 30 left gives 30, and with -4 left gives 0.
        int remaining = PlayerClaimData.get(sender.getUniqueId()).getRemaining();
        if (remaining < amount) {
            amount = Math.max(0, remaining);
        }

        // The amount is added to the existing quota, not put in its place, and the region is saved
        // even when the capped amount is 0.
        tm.setSharedQuota(tm.getSharedQuota() + amount);
        region.persist();

        Messages.BLOCKS_GIVEN.msg(sender,
                "%num%", amount + "",
                "%s%", amount == 1 ? "" : "s");

        // A capped amount of 0 still reports success to the sender but sends the owner nothing.
        if (amount == 0) {
            return;
        }

        Player owner = Bukkit.getPlayer(region.getOwner());
        if (owner != null && owner.isOnline()) {
            Messages.PLAYER_GAVE_BLOCKS.msg(owner,
                    "%num%", amount + "",
                    "%s%", amount == 1 ? "" : "s",
                    "%player%", sender.getName());
        }
    }

}
