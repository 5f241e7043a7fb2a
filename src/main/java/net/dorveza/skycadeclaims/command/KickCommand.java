/*
 * Lets a region owner remove named players from the team of the claim they stand in. All of it
 * runs in one AsyncScheduler task: each name is resolved and unknown names are skipped. Each
 * matching team entry is invalidated, and an online kicked player is told and, if inside this
 * region, sent to spawn through the Bukkit scheduler. The region is saved once after the loop, and
 * the owner gets the removed names or NO_PLAYERS.
 */
package net.dorveza.skycadeclaims.command;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.TeleportUtil;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class KickCommand extends DorvezaCommand {

    public KickCommand() {
        super("kick");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;

        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

            if (region == null) {
                Messages.NO_REGION.msg(sender);
                return;
            }

            if (!region.getOwner().equals(sender.getUniqueId())) {
                Messages.NOT_OWNER.msg(sender);
                return;
            }

            List<String> removedPlayers = new ArrayList<>();

            // Each argument is handled on its own, and with no arguments the loop does nothing, so
            // the owner sees NO_PLAYERS.
            for (String name : args) {
                OfflinePlayer op = Bukkit.getOfflinePlayer(name);
                // Names the server has never seen are skipped without any message.
                if (!op.isOnline() && !op.hasPlayedBefore()) {
                    continue;
                }
                TeamMember tm = region.getTeamMember(op.getUniqueId());
                if (tm != null) {
                    // Removal goes through invalidate on the entry and is saved by the single
                    // persist after the loop.
                    tm.invalidate();
                    removedPlayers.add(op.getName());
                    if (op.isOnline()) {
                        Messages.KICKED_YOU.msg(op.getPlayer(), "%player%", sender.getName());
                        // Only a kicked player standing in this same region, compared by identity,
                        // is teleported to spawn, on the main thread.
                        if (Claims.getInstance().getApplicableRegion(op.getPlayer().getLocation()) == region) {
                            Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> TeleportUtil.now(op.getPlayer(), TeleportUtil.getSpawn(), true));
                        }
                    }
                }
            }

            region.persist();

            if (removedPlayers.isEmpty()) {
                Messages.NO_PLAYERS.msg(sender);
            } else {
                // Removed names are joined with a comma and space, e.g. two names become "A, B".
                Messages.KICKED.msg(sender,
                        "%players%", Joiner.on(", ").join(removedPlayers));
            }
        });
    }
}
