/*
 * Opens the GUI of banned players for the claim at the sender's location. The sender must own that
 * claim or be in bypass mode.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.gui.BannedMembersGui;
import net.dorveza.skycadeclaims.listener.ProtectionListener;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class BanlistCommand extends DorvezaCommand {

    public BanlistCommand() {
        super("banlist");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());

        if (region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        // Players in the shared bypass set from ProtectionListener can view any claim's ban list,
        // not just their own.
        if (!region.getOwner().equals(sender.getUniqueId())
                && !ProtectionListener.getBypassing().contains(sender.getUniqueId())) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        new BannedMembersGui(region, 1).open(sender);
    }
}
