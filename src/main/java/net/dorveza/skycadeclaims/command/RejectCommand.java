/*
 * Lets the receiver of a request turn it down by id, as in "/claim reject 17": the request is
 * removed and the sender told. A missing or non-numeric id, an unknown request, or a request meant
 * for someone else ends the command with no message.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.Request;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class RejectCommand extends DorvezaCommand {

    public RejectCommand() {
        super("reject");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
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

        // Only the receiver may reject, and anyone else gets no reply.
        if (!request.getReceiver().equals(sender.getUniqueId())) return;

        request.remove();

        Messages.REJECTED.msg(sender);
    }

}
