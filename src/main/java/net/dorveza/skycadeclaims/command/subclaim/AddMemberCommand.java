/*
 * Lets a claim's owner grant a player access to the subclaim the owner is standing in. The region
 * and subclaim come from the owner's location. The target's team-member entry is then found or
 * created and marked valid for that subclaim. The target's UUID is also added to the subclaim's
 * member set. The region is saved through Claims and both players are told, the target only when
 * online.
 */
package net.dorveza.skycadeclaims.command.subclaim;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.SubClaim;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
public class AddMemberCommand extends DorvezaCommand {

    public AddMemberCommand() {
        super("addmember");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if(args.length < 1) {
            Messages.ADDMEMBER_USAGE.msg(sender);
            return;
        }

        Player player = (Player) sender;
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(player.getLocation());
        // Fails when the sender stands outside any claim or in someone else's, with the same
        // not-owner message in both cases.
        if(region == null || !region.getOwner().equals(player.getUniqueId())) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        SubClaim subClaim = region.getSubClaim(player.getLocation());
        if(subClaim == null || !region.getOwner().equals(player.getUniqueId())) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        String name = args[0];
        OfflinePlayer toAdd = Bukkit.getOfflinePlayer(name);

        // With no existing entry, a new member with a quota of 0 is built for this region's
        // database id and registered with the region. It is invalidated as a whole but validated
        // for this one subclaim.
        TeamMember teamMember = region.getTeamMember(toAdd.getUniqueId(), true);

        if(teamMember == null) {
            TeamMember newTeamMember = new TeamMember(region.getDatabaseId(), toAdd.getUniqueId(), 0);
            region.addTeamMember(newTeamMember);
            newTeamMember.invalidate();
            newTeamMember.validateSubClaim(subClaim);
        } else  {
            // A member already valid for this subclaim is refused before anything is changed or
            // saved.
            if(teamMember.isValidSubClaim(subClaim)) {
                Messages.SUBCLAIM_ALREADY_ADDED.msg(sender);
                return;
            }

            teamMember.validateSubClaim(subClaim);
        }


        subClaim.getMembers().add(toAdd.getUniqueId());
        Claims.getInstance().persist(region);
        Messages.SUBCLAIM_ADDED.msg(sender, "%player%", toAdd.getName());
        if(toAdd.isOnline()) {
            // The cast is only reached when the target is online, so it has a Player object to
            // cast.
            Messages.SUBCLAIM_ADDED_YOU.msg((Player) toAdd, "%player%", sender.getName());
        }
    }
}
