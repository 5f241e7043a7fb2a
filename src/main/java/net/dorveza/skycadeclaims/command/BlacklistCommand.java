/*
 * Adds the named players to the sender's personal blacklist, which applies across every region the
 * sender owns. The loop runs through AsyncScheduler, and per-player region work is handed back to
 * the main server thread. Each newly blacklisted player loses membership in all the sender's
 * regions and is sent to spawn if standing in one of them. Unknown names, the sender, online
 * bypass holders and players already listed are skipped. The blacklist is persisted only when at
 * least one name was added.
 */
package net.dorveza.skycadeclaims.command;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.TeleportUtil;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.BlacklistManager;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class BlacklistCommand extends DorvezaCommand {

    public BlacklistCommand() {
        super("blacklist");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;
        // The sender's UUID is captured before the asynchronous task and is used as the blacklist
        // key.
        UUID uuid = sender.getUniqueId();

        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            List<String> banned = new ArrayList<>();

            for (String name : args) {
                OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(name);

                if (!offlinePlayer.isOnline() && !offlinePlayer.hasPlayedBefore()) continue;

                if (offlinePlayer.getUniqueId().equals(sender.getUniqueId())) continue;

                Player player = offlinePlayer.getPlayer();

                if (player != null && player.hasPermission("dorveza.claims.bans.bypass")) {
                    Messages.NOT_BANNABLE.msg(sender, "%player%", player.getName());
                    continue;
                }

                // An already blacklisted player is skipped and not reported.
                if (BlacklistManager.getBlacklist(uuid).contains(offlinePlayer.getUniqueId())) continue;

                // The entry is added right away, but it is written out only by the single persist
                // call after the loop.
                BlacklistManager.addToBlacklist(uuid, offlinePlayer.getUniqueId());

                banned.add(offlinePlayer.getName());

                // Across all the sender's regions, memberships are invalidated, and the player is
                // sent to spawn if standing in one. This runs on the main thread, where the claims
                // are read and players teleported.
                Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> Claims.getInstance().getRegions(uuid, false).forEach(region -> {
                    TeamMember teamMember = region.getTeamMember(offlinePlayer.getUniqueId(), false);

                    if (teamMember != null)
                        teamMember.invalidate();

                    // Player was captured when the name was processed; the online check is
                    // repeated because the main-thread task runs later.
                    if (player != null && offlinePlayer.isOnline()) {
                        ClaimedRegion in = Claims.getInstance().getApplicableRegion(player.getLocation());

                        if (in != null && in.equals(region))
                            //noinspection ConstantConditions
                            TeleportUtil.now(player, TeleportUtil.getSpawn(), true);
                    }
                }));
            }

            // With no arguments or nothing new to add, the sender gets NO_PLAYERS and nothing is
            // persisted. The queued main-thread tasks may run after this message is sent.
            if (banned.isEmpty())
                Messages.NO_PLAYERS.msg(sender);

            else {
                Messages.BLACKLISTED.msg(sender, "%players%",
                        String.join(ChatColor.translateAlternateColorCodes('&', "&a, &c"), banned));

                BlacklistManager.persist(sender.getUniqueId());
            }
        });
    }
}
