/*
 * Answers the help subcommand by sending the USEFUL_COMMANDS message to the sender, ignoring any
 * arguments.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.command.CommandSender;

public class HelpCommand extends DorvezaCommand {

    public HelpCommand() {
        super("help");
    }

    @Override
    public void onCommand(CommandSender commandSender, String[] strings) {
        Messages.USEFUL_COMMANDS.msg(commandSender);
    }
}
