/*
 * Deletes every claim owned by a target player. With no argument the target is the sender, and the
 * console must name a player. A named player is used only when the sender holds
 * "dorveza.claims.deleteall.other"; otherwise the argument is ignored and the sender is the
 * target. A player sender must confirm through the next input captured by ClaimListener.listen,
 * while the console deletes at once.
 */
package net.dorveza.skycadeclaims.command;

import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.listener.ClaimListener;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
public class DeleteAllCommand extends DorvezaCommand {

    public DeleteAllCommand() {
        super("deleteall");
    }

    @Override
    public void onCommand(CommandSender sender, String[] args) {
        OfflinePlayer target;

        // Example: "/claim deleteall Bob" from a player without the other permission still targets
        // the sender's own claims.
        if (args.length < 1) {
            if (!(sender instanceof Player)) {
                sender.sendMessage("Please specify a player's name.");
                return;
            }

            target = (Player) sender;
        } else if (sender.hasPermission("dorveza.claims.deleteall.other")) {
            target = Bukkit.getOfflinePlayer(args[0]);
        } else {
            target = (Player) sender;
        }

        // Rejects names that have never joined and are not online.
        if (!target.isOnline() && !target.hasPlayedBefore()) {
            Localization.Global.PLAYER_NOT_FOUND.msg(sender);
            return;
        }

        if (sender instanceof Player) {
            // The prompt names "YOUR" when the sender targets themselves, otherwise the target's
            // name.
            Messages.CONFIRM_DELETEALL.msg(sender, "%target%",
                    ((Player) sender).getUniqueId().equals(target.getUniqueId()) ? "YOUR" : target.getName());

            Messages.TYPE_CONFIRM.msg(sender);

            // Only "/confirm", in any letter case, confirms; any other captured input cancels the
            // deletion.
            ClaimListener.listen(((Player) sender).getUniqueId(), (p, s) -> {
                if (s.equalsIgnoreCase("/confirm"))
                    confirm(sender, target);
                else
                    Messages.CANCELLED.msg(sender);
            });
        } else confirm(sender, target);
    }

    /**
     * Runs the deletion itself once it is confirmed, or at once for the console.
     */
    private void confirm(CommandSender sender, OfflinePlayer target) {
        // The target's claims are loaded first, then each is invalidated and persisted, so the
        // deletion is stored.
        Claims.getInstance().loadApplicableRegions(target.getUniqueId());
        Claims.getInstance().getRegions(target.getUniqueId(), false).forEach(r -> {
            r.invalidate();
            r.persist();
        });

        Messages.DONE_DELETEALL.msg(sender);
    }
}
