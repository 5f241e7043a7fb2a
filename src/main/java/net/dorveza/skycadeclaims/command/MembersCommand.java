/*
 * Shows who owns the claim the sender stands in and, when the team is not empty, lists each
 * member's name with their shared claim block quota. The region lookup and every name lookup run
 * inside one AsyncScheduler task.
 */
package net.dorveza.skycadeclaims.command;

import java.util.Set;

import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class MembersCommand extends DorvezaCommand {

    public MembersCommand() {
        super("members");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            Player sender = (Player) s;

            ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

            if (region == null) {
                Messages.NO_REGION.msg(sender);
                return;
            }

            // The owner line is sent whenever a region is found, even when the team is empty.
            s.sendMessage(ChatColor.GOLD + "Owner: " + ChatColor.AQUA + Bukkit.getOfflinePlayer(region.getOwner()).getName());

            Set<TeamMember> teamMembers = region.getTeamMembers();
            if (!teamMembers.isEmpty()) {
                s.sendMessage(ChatColor.GOLD + "Members:");
                // One template serves every member, and %s% sets the plural: a quota of 1 reads "1
                // claim block" and 5 reads "5 claim blocks".
                String member = ChatColor.translateAlternateColorCodes('&', "&7- &b%name% &7(&6%claims% &7claim block%s%)");
                // Each name is looked up with Bukkit.getOfflinePlayer from the member's UUID.
                teamMembers.forEach(t -> sender
                        .sendMessage(member.replaceAll("%name%", Bukkit.getOfflinePlayer(t.getUuid()).getName())
                                .replaceAll("%claims%", t.getSharedQuota() + "")
                                .replaceAll("%s%", t.getSharedQuota() == 1 ? "" : "s")));
            }
        });
    }

}
