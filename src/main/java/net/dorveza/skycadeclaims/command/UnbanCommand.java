/*
 * Lets a claim's owner lift bans on one or more named players while standing in that claim. Every
 * argument is a player name, and only names the server has seen before are matched against the ban
 * set. Names that were actually removed are joined into a single reply, after which the region is
 * saved.
 */
package net.dorveza.skycadeclaims.command;

import com.google.common.base.Joiner;

import java.util.ArrayList;
import java.util.List;

import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class UnbanCommand extends DorvezaCommand {

    public UnbanCommand() {
        super("unban");
    }

    @Override
    public void onCommand(CommandSender source, String[] args) {
        if(args.length < 1) {
            Messages.UNBAN_USAGE.msg(source);
            return;
        }

        Player sender = (Player) source;
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(sender.getLocation());
        if(region == null) {
            Messages.NO_REGION.msg(sender);
            return;
        }

        if(!region.getOwner().equals(sender.getUniqueId())) {
            Messages.NOT_OWNER.msg(sender);
            return;
        }

        List<String> unbanned = new ArrayList<>();

        for(String name : args) {
            OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(name);
            // Names of players who are offline and have never joined are skipped, so unknown names
            // are not looked up in the ban set.
            if (!offlinePlayer.isOnline() && !offlinePlayer.hasPlayedBefore()) continue;

            // Only players who were really banned count, so a name listed twice is reported once.
            if (region.getBans().contains(offlinePlayer.getUniqueId())) {
                region.getBans().remove(offlinePlayer.getUniqueId());
                unbanned.add(offlinePlayer.getName());
            }
        }

        // If nothing matched, the reply is still sent, with an empty player list.
        Messages.UNBANNED.msg(source, "%players%", Joiner.on(", ").join(unbanned));
        region.persist();
    }
}
