/*
 * Bans the named players from the claim the sender stands in, and only the claim's owner may do
 * this. Each name is checked in turn. Unknown players, the sender, online players holding the
 * bypass permission and players already banned are skipped. Each new ban also invalidates that
 * player's membership, and an online player standing in the region is sent to spawn. One summary
 * message follows, and the region is persisted once at the end.
 */
package net.dorveza.skycadeclaims.command;

import java.util.ArrayList;
import java.util.List;

import net.dorveza.DorvezaCore.utility.TeleportUtil;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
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
public class BanCommand extends DorvezaCommand {

    public BanCommand() {
        super("ban");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        if (args.length < 1) {
            Messages.BAN_USAGE.msg(s);
            return;
        }

        Player sender = (Player) s;

        // The target region is whichever claim covers the sender's current location.
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

        if (region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        // Strictly the owner; unlike the banlist command, being in bypass mode does not allow
        // this.
        if (!region.getOwner().equals(sender.getUniqueId())) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        List<String> banned = new ArrayList<>();

        for (String name : args) {
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(name);

            // A name that has never joined and is not online is skipped with no message.
            if (!offlinePlayer.isOnline() && !offlinePlayer.hasPlayedBefore()) continue;

            if (offlinePlayer.getUniqueId().equals(sender.getUniqueId())) continue;

            Player player = offlinePlayer.getPlayer();

            // The bypass permission can only be checked for online players, since offline ones
            // give a null player; offline holders can still be banned.
            if (player != null && player.hasPermission("dorveza.claims.bans.bypass")) {
                Messages.NOT_BANNABLE.msg(s, "%player%", player.getName());
                continue;
            }

            // Duplicates are skipped and so are not listed in the summary.
            if (region.getBans().contains(offlinePlayer.getUniqueId())) continue;

            region.getBans().add(offlinePlayer.getUniqueId());

            banned.add(offlinePlayer.getName());

            TeamMember teamMember = region.getTeamMember(offlinePlayer.getUniqueId(), false);

            if (teamMember != null)
                teamMember.invalidate();

            // Here player is non-null because the player is online; they go to spawn only if the
            // claim at their location is this same region.
            if (offlinePlayer.isOnline()) {
                ClaimedRegion in = Claims.getInstance().getApplicableRegion(player.getLocation());

                if (in != null && in.equals(region))
                    TeleportUtil.now(player, TeleportUtil.getSpawn(), true);
            }
        }

        // Names are joined with the separator "&a, &c" translated to colour codes, so ["A","B"]
        // gives "A§a, §cB". An empty list still sends the message, with an empty name list.
        Messages.BANNED.msg(s, "%players%",
                String.join(ChatColor.translateAlternateColorCodes('&', "&a, &c"), banned));

        // Persisted once after the loop, so all bans from one command are saved together.
        region.persist();
    }
}
