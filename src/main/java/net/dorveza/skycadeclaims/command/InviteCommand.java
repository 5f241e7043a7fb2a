/*
 * Lets a region owner who stands in their own claim invite another player to its team by name. The
 * name is resolved through AsyncScheduler, and invitePlayer then checks the target and makes an
 * INVITE Request from sender to target for the region's database id. The request is sent at once
 * only to an online target, and the sender gets a clickable cancel link.
 */
package net.dorveza.skycadeclaims.command;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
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
public class InviteCommand extends DorvezaCommand {

    public InviteCommand() {
        super("invite");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        if (args.length < 1) {
            Messages.INVITE_USAGE.msg(s);
            return;
        }

        Player sender = (Player) s;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

        // A missing region and a region owned by someone else both give NOT_OWNER.
        if (region == null || !region.getOwner().equals(sender.getUniqueId())) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        String name = args[0];

        // The name lookup is the first task and its OfflinePlayer is passed to the second; the
        // region was fixed before the lookup, so a sender who moves meanwhile still invites to
        // this claim.
        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(),
                () -> Bukkit.getOfflinePlayer(name),
                (player) -> invitePlayer(sender, player, region)
        );
    }

    /**
     * Refuses unknown players, self-invites and existing team members before any request is made.
     */
    public static void invitePlayer(Player sender, OfflinePlayer player, ClaimedRegion region) {
        // A player counts as found if online, or if their UUID is non-null and they have played
        // before.
        if (!player.isOnline() && (player.getUniqueId() == null || !player.hasPlayedBefore())) {
            Localization.Global.PLAYER_NOT_FOUND.msg(sender);
            return;
        }

        if (sender.getUniqueId().equals(player.getUniqueId())) {
            Messages.INVITING_YOURSELF.msg(sender);
            return;
        }

        if (region.getTeamMember(player.getUniqueId()) != null) {
            Messages.ALREADY_MEMBER.msg(sender, "%s%", player.getName());
            return;
        }

        Request request = Request.makeRequest(Request.Type.INVITE,
                sender.getUniqueId(),
                player.getUniqueId(),
                region.getDatabaseId());

        if (request == null) {
            Messages.ALREADY_REQUESTED.msg(sender);
            return;
        }

        // An offline target is sent nothing now, but the request exists and its id still goes into
        // the cancel link.
        if (player.isOnline()) {
            request.send();
        }

        Messages.REQUEST_SENT.msg(sender);
        // Clicking runs the cancel subcommand with this request's id, e.g. "/claim cancel 17".
        sender.spigot().sendMessage(new ComponentBuilder("Click here to cancel your request.")
                .color(ChatColor.YELLOW)
                .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND,
                        "/claim cancel " + request.getRequestId()))
                .create());
    }

}
