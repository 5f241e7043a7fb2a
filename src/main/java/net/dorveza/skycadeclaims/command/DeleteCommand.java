/*
 * Deletes one claim, chosen by an optional numeric id or by the sender's location. The sender must
 * own it or hold "dorveza.claims.delete.other". The deletion waits for the next input captured by
 * ClaimListener.listen, and "/confirm" invalidates and persists the region.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.listener.ClaimListener;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class DeleteCommand extends DorvezaCommand {

    public DeleteCommand() {
        super("delete");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;
        // The id -1 means no id was given, so the region at the sender's location is used instead.
        int id = -1;

        if (args.length > 0) {
            String num = args[0];

            try {
                id = Integer.parseInt(num);
            } catch (NumberFormatException ignored) {
            }
        }

        ClaimedRegion region;

        // Example: "delete 12" looks up region 12; "delete abc", "delete 0" or "delete -5" leave
        // or give an id of 0 or less and fall back to the location.
        if (id > 0)
            region = Claims.getInstance().getRegion(id);
        else
            region = Claims.getInstance().getApplicableRegion(sender.getLocation());

        if (region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        if (!region.getOwner().equals(sender.getUniqueId())
                && !sender.hasPermission("dorveza.claims.delete.other")) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        Messages.TYPE_CONFIRM.msg(sender);

        // The region is captured now, so confirming deletes this one even if the sender has moved
        // in the meantime.
        ClaimListener.listen(sender.getUniqueId(), (p, str) -> {
            if (str.equalsIgnoreCase("/confirm")) {
                region.invalidate();
                region.persist();

                Messages.CLAIM_DELETED.msg(sender);
            } else
                Messages.CANCELLED.msg(sender);
        });
    }
}
