/*
 * Lets a team member of the claim they stand in withdraw blocks from their shared quota, capped at
 * what that quota holds. The argument is parsed and checked, then the region and the member's
 * entry are looked up, the quota is lowered and saved, and the sender is told the result. The
 * owner is told only when a non-zero amount was taken and they are online.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class TakeBlocksCommand extends DorvezaCommand {

    public TakeBlocksCommand() {
        super("takeblocks");
    }

    @Override
    public void onCommand(CommandSender source, String[] args) {
        Player sender = (Player) source;
        if(args.length < 1) {
            Messages.TAKE_BLOCKS_USAGE.msg(source);
            return;
        }

        int amount;

        try {
            amount = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            Messages.INVALID_NUMBER.msg(sender);
            return;
        }

        // Zero and negative amounts are rejected the same way as text that is not a number.
        if(amount <= 0) {
            Messages.INVALID_NUMBER.msg(sender);
            return;
        }

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());
        if(region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        // The owner has no team-member entry to draw from, so they are turned away before the
        // lookup.
        if(region.getOwner().equals(sender.getUniqueId())) {
            Messages.YOU_OWN.msg(sender);
            return;
        }

        TeamMember tm = region.getTeamMember(sender.getUniqueId());

        if(tm == null) {
            Messages.NOT_MEMBER.msg(sender);
            return;
        }

        // Clamps the request to the available quota, treating a negative quota as zero. With a
        // quota of 5 and a request of 8, 5 are taken and the quota becomes 0. With a quota of -3,
        // the amount becomes 0 and the quota is written back as -3, unchanged.
        int given = tm.getSharedQuota();
        if(given < 0) given = 0;
        if(given < amount) amount = given;
        tm.setSharedQuota(tm.getSharedQuota() - amount);
        region.persist();
        Messages.BLOCKS_TAKEN.msg(sender, "%num%", amount + "", "%s%", amount == 1 ? "" : "s");
        // A withdrawal of nothing still gets its confirmation and save, but the owner is not
        // notified.
        if(amount == 0)
            return;

        Player owner = Bukkit.getPlayer(region.getOwner());

        if(owner != null && owner.isOnline()) {
            Messages.PLAYER_TOOK_BLOCKS.msg(owner, "%num%", amount + "", "%s%", amount == 1 ? "" : "s", "%player%", sender.getName());
        }
    }
}
