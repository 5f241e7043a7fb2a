/*
 * Lets a team member leave the claim they stand in. The owner and non-members are turned away.
 * Otherwise the member's entry is invalidated, the region saved, the sender told, and the owner
 * notified if online.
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
public class LeaveCommand extends DorvezaCommand {

    public LeaveCommand() {
        super("leave");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

        if (region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        // Owners are stopped here before the team lookup, so an owner is never removed by this
        // command.
        if (region.getOwner().equals(sender.getUniqueId())) {
            Messages.YOU_OWN.msg(sender);
            return;
        }

        TeamMember tm = region.getTeamMember(sender.getUniqueId());

        if (tm == null) {
            Messages.NOT_MEMBER.msg(sender);
            return;
        }

        // The entry is invalidated and then written out with persist before anyone is notified.
        tm.invalidate();
        region.persist();

        Messages.LEFT.msg(sender);

        Player owner = Bukkit.getPlayer(region.getOwner());
        if (owner != null && owner.isOnline()) {
            Messages.PLAYER_LEFT.msg(owner, "%player%", sender.getName());
        }
    }

}
