/*
 * Lets a claim's owner revoke a player's access to the subclaim the owner is standing in, under
 * four command names. The target's team-member entry is marked invalid for that subclaim, and
 * their UUID is removed from the subclaim's member set. The region is then saved and both players
 * are told. An online target still standing in that subclaim is sent to spawn.
 */
package net.dorveza.skycadeclaims.command.subclaim;

import java.util.Arrays;

import net.dorveza.DorvezaCore.utility.TeleportUtil;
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
public class RemoveMemberCommand extends DorvezaCommand {

    public RemoveMemberCommand() {
        super("removemember", Arrays.asList("deletemember", "delmember", "remmember"));
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        if(args.length < 1) {
            Messages.REMOVEMEMBER_USAGE.msg(sender);
            return;
        }

        Player player = (Player) sender;
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(player.getLocation());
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
        OfflinePlayer toRemove = Bukkit.getOfflinePlayer(name);

        TeamMember teamMember = region.getTeamMember(toRemove.getUniqueId(), true);

        // A target with no entry at all gets a new one with a quota of 0, invalidated and also
        // invalidated for this subclaim, and the removal then proceeds as if they had been a
        // member.
        if(teamMember == null) {
            TeamMember newTeamMember = new TeamMember(region.getDatabaseId(), toRemove.getUniqueId(), 0);
            region.addTeamMember(newTeamMember);
            newTeamMember.invalidate();
            newTeamMember.invalidateSubClaim(subClaim);
        } else  {
            // An existing entry not valid for this subclaim is reported as not a member, and
            // nothing is saved.
            if(teamMember.isValidSubClaim(subClaim)) {
                teamMember.invalidateSubClaim(subClaim);
            } else {
                Messages.SUBCLAIM_NOT_A_MEMBER.msg(sender);
                return;
            }
        }

        subClaim.getMembers().remove(toRemove.getUniqueId());
        Claims.getInstance().persist(region);
        Messages.SUBCLAIM_KICKED.msg(sender, "%player%", toRemove.getName());
        if(toRemove.isOnline()) {
            Messages.SUBCLAIM_KICKED_YOU.msg((Player) toRemove, "%player%", sender.getName());
        }

        // Compares by reference the subclaim at the target's current position with the one just
        // revoked. Only a player inside it is teleported.
        if(toRemove.isOnline() && region.getSubClaim(((Player)toRemove).getLocation()) == subClaim) {
            TeleportUtil.now(((Player)toRemove), TeleportUtil.getSpawn(), true);
        }
    }
}
