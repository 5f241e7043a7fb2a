/*
 * Lets holders of dorveza.claims.setmaxclaimblocks set a player's maximum claim blocks, either to
 * a fixed value or by a signed change. Inside an AsyncScheduler task the first argument is read as
 * a UUID if it parses and as a name otherwise. Unknown players are refused; otherwise the new
 * value is worked out from the stored maximum, saved through PlayerClaimData and reported.
 */
package net.dorveza.skycadeclaims.command;

import java.util.UUID;

import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.Permissible;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.PlayerClaimData;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

@SubCommand
@Permissible("dorveza.claims.setmaxclaimblocks")
public class SetClaimBlocksCommand extends DorvezaCommand {

    public SetClaimBlocksCommand() {
        super("setmaxclaimblocks");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        if (args.length < 2) {
            Messages.SET_MAX_CLAIM_BLOCKS_USAGE.msg(s);
            return;
        }

        String name = args[0];
        String variation = args[1];

        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            // If the UUID parse fails, uuid stays null and the lookup goes by name instead.
            UUID uuid = null;
            try {
                uuid = UUID.fromString(name);
            } catch (Exception e) {}

            OfflinePlayer op;
            if (uuid == null) {
                op = Bukkit.getOfflinePlayer(name);
            } else {
                op = Bukkit.getOfflinePlayer(uuid);
            }

            if (!op.isOnline() && !op.hasPlayedBefore()) {
                Localization.Global.PLAYER_NOT_FOUND.msg(s);
                return;
            }

            PlayerClaimData data = PlayerClaimData.get(op.getUniqueId());

            int newClaims;

            try {
                // A leading + adds to the current maximum, a leading - subtracts from it, and
                // anything else is taken as the new value: with a maximum of 100, "+20" gives 120,
                // "-30" gives 70 and "50" gives 50.
                if (variation.startsWith("+")) {
                    String num = variation.substring(1, variation.length());
                    newClaims = data.getMaxBlocks() + Integer.parseInt(num);
                } else if (variation.startsWith("-")) {
                    String num = variation.substring(1, variation.length());
                    newClaims = data.getMaxBlocks() - Integer.parseInt(num);
                } else {
                    newClaims = Integer.parseInt(variation);
                }
            } catch (NumberFormatException e) {
                Messages.INVALID_NUMBER.msg(s);
                return;
            }

            // The worked-out value is stored as it is: a maximum of 100 with "-150" stores -50.
            data.setMaxBlocks(newClaims);
            data.persist();

            Messages.MAX_CLAIMS_NEW_VALUE.msg(s,
                    "%num%", newClaims + "",
                    "%player%", op.getName());
        });

    }

}
