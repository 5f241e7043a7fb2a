/*
 * Lets a player accept a pending join or invite request by its numeric id. The request must exist
 * and be addressed to the sender, and its region must still be found. A JOIN adds the request's
 * sender as a member, while an INVITE adds its receiver. The region is then persisted and each
 * online party is messaged. Every failed check returns with no message, and the request is removed
 * only after the switch runs.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.Request;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class AcceptCommand extends DorvezaCommand {

    public AcceptCommand() {
        super("accept");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        // A missing id, a non-numeric id, an unknown request or a foreign request all end silently
        // here and below.
        if (args.length < 1) return;

        Player sender = (Player) s;

        int requestId;

        try {
            requestId = Integer.parseInt(args[0]);
        } catch (NumberFormatException e) {
            return;
        }

        Request request = Request.get(requestId);

        if (request == null) return;

        // Only the receiver may accept, so the player who created a request cannot accept it
        // themselves.
        if (!request.getReceiver().equals(sender.getUniqueId())) return;

        ClaimedRegion region = Claims.getInstance().getRegion(request.getRegionId());

        // With no region found, the method returns before request.remove(), so the request stays
        // pending.
        if (region == null) return;

        OfflinePlayer reqSender = Bukkit.getOfflinePlayer(request.getSender());
        OfflinePlayer reqReceiver = Bukkit.getOfflinePlayer(request.getReceiver());

        switch (request.getType()) {
            case JOIN:
                // For JOIN, the requester (the request's sender) becomes the member, and the
                // receiver is told someone joined their claim.
                region.addTeamMember(new TeamMember(region.getDatabaseId(), request.getSender(), 0));
                region.persist();

                if (reqSender.isOnline())
                    Messages.YOU_JOINED.msg(reqSender.getPlayer(), new String[]{"%player%", reqReceiver.getName()});

                if (reqReceiver.isOnline())
                    Messages.JOINED_YOUR.msg(reqReceiver.getPlayer(), new String[]{"%player%", reqSender.getName()});
                break;
            case INVITE:
                // For INVITE, the roles flip: the invited receiver becomes the member, and the
                // inviter gets the joined-your message.
                region.addTeamMember(new TeamMember(region.getDatabaseId(), request.getReceiver(), 0));
                region.persist();

                if (reqReceiver.isOnline())
                    Messages.YOU_JOINED.msg(reqReceiver.getPlayer(), new String[]{"%player%", reqSender.getName()});

                if (reqSender.isOnline())
                    Messages.JOINED_YOUR.msg(reqSender.getPlayer(), new String[]{"%player%", reqReceiver.getName()});
                break;
        }

        // Reached for any request type; a type matched by neither case is still removed without
        // adding anyone.
        request.remove();
    }
}
