/*
 * Lets a player withdraw a request they created by its numeric id. A missing, non-numeric or
 * unknown id returns silently, and so does a request sent by someone else. Success removes the
 * request and confirms.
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
public class CancelCommand extends DorvezaCommand {

    public CancelCommand() {
        super("cancel");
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

        // Only the request's sender may cancel here; the receiver cannot use this command on it.
        if (!request.getSender().equals(sender.getUniqueId())) return;

        request.remove();

        Messages.CANCELLED.msg(s);
    }
}
