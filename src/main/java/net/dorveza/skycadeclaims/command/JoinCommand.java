/*
 * Lets a player standing in someone else's claim ask to join its team. Once the region exists and
 * the sender is neither its owner nor a member, the owner's OfflinePlayer is looked up through
 * AsyncScheduler. joinPlayer then makes a JOIN Request from the sender to that owner for the
 * region's database id and sends it at once only if the owner is online.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.Request;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class JoinCommand extends DorvezaCommand {

    public JoinCommand() {
        super("join");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

        if (region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        // Owners and existing members both get ALREADY_MEMBER, filled with the sender's own name.
        if (region.getOwner().equals(sender.getUniqueId()) || (region.getTeamMember(sender.getUniqueId()) != null)) {
            Messages.ALREADY_MEMBER.msg(sender, "%s%", sender.getName());
            return;
        }

        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(),
                () -> Bukkit.getOfflinePlayer(region.getOwner()),
                (player) -> joinPlayer(sender, player, region)
        );
    }

    private void joinPlayer(Player sender, OfflinePlayer player, ClaimedRegion region) {
        if (!player.isOnline() && !player.hasPlayedBefore()) {
            Localization.Global.PLAYER_NOT_FOUND.msg(sender);
            return;
        }

        // The target here is always the region owner, so this repeats the owner check made before
        // the lookup.
        if (sender.getUniqueId().equals(player.getUniqueId())) {
            Messages.INVITING_YOURSELF.msg(sender);
            return;
        }

        // The receiver is the region owner; this command never reads its arguments.
        Request request = Request.makeRequest(Request.Type.JOIN,
                sender.getUniqueId(),
                player.getUniqueId(),
                region.getDatabaseId());

        if (request == null) {
            Messages.ALREADY_REQUESTED.msg(sender);
            return;
        }

        if (player.isOnline()) {
            request.send();
        }

        Messages.REQUEST_SENT.msg(sender);
    }

}
