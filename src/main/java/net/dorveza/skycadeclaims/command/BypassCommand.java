/*
 * Toggles the sender in the shared bypass set kept by ProtectionListener, which other commands
 * also read (banlist, for one). Requires the "dorveza.claims.bypass" permission and can't be run
 * from the console.
 */
package net.dorveza.skycadeclaims.command;

import java.util.UUID;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.Permissible;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.listener.ProtectionListener;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
@Permissible("dorveza.claims.bypass")
public class BypassCommand extends DorvezaCommand {

    public BypassCommand() {
        super("bypass");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        UUID uuid = ((Player) s).getUniqueId();

        // A present UUID is removed and a missing one is added, so each use flips the state and
        // reports the new one.
        if (ProtectionListener.getBypassing().contains(uuid)) {
            ProtectionListener.getBypassing().remove(uuid);

            Messages.NOT_BYPASSING.msg(s);
        } else {
            ProtectionListener.getBypassing().add(uuid);

            Messages.BYPASSING.msg(s);
        }
    }
}
