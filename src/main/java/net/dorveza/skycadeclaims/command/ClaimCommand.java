/*
 * Root "/claim" command, also reachable as "/claims", gated by "dorveza.claims.claim". The
 * constructor attaches every subcommand. Used alone, the command opens a ClaimsGui built for the
 * sender's UUID.
 */
package net.dorveza.skycadeclaims.command;

import java.util.Collections;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.Permissible;
import net.dorveza.skycadeclaims.command.subclaim.SubclaimCommand;
import net.dorveza.skycadeclaims.gui.ClaimsGui;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@Permissible("dorveza.claims.claim")
public class ClaimCommand extends DorvezaCommand {

    public ClaimCommand() {
        super("claim", "Claims command.", Collections.singletonList("claims"));

        this.addSubCommands(new InviteCommand(), new HelpCommand(), new CancelCommand(), new AcceptCommand(),
                new RejectCommand(), new JoinCommand(), new KickCommand(), new LeaveCommand(), new GiveBlocksCommand(),
                new TakeBlocksCommand(), new ListCommand(), new MembersCommand(), new DeleteCommand(),
                new DeleteAllCommand(), new SubclaimCommand(), new BanCommand(), new BanlistCommand(),
                new UnbanCommand(), new SetClaimBlocksCommand(), new BypassCommand(), new BlacklistCommand());
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        // Reached when no subcommand matches; the GUI is built from the sender's UUID and opened
        // for them.
        new ClaimsGui(((Player) sender).getUniqueId()).open((Player) sender);
    }
}
