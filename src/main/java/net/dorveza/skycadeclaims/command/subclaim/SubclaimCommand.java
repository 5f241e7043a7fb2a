/*
 * Groups the subclaim subcommands under one "subclaim" command that registers all four handlers.
 * Called with no matching subcommand, it only shows the subclaim help message.
 */
package net.dorveza.skycadeclaims.command.subclaim;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.command.CommandSender;

@SubCommand
public class SubclaimCommand extends DorvezaCommand {

    public SubclaimCommand() {
        super("subclaim");
        addSubCommands(
                new AddMemberCommand(),
                new DeleteCommand(),
                new RemoveMemberCommand(),
                new ListCommand()
        );
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        Messages.SUBCLAIM_HELP.msg(sender);
    }
}
