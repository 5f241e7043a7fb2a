/*
 * Lists a player's owned claims and the subclaims inside each, with a clickable delete link per
 * subclaim. By default the sender lists their own claims. With the other-list permission and a
 * name argument, a player the server has seen before is listed instead. The target is checked on
 * the calling thread, and the claim lookup and message building run through AsyncScheduler.
 */
package net.dorveza.skycadeclaims.command.subclaim;

import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.SubClaim;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
public class ListCommand extends DorvezaCommand {

    public ListCommand() {
        super("list");
    }

    @Override
    public void onCommand(CommandSender source, String[] args) {

        Player sender = (Player) source;

        OfflinePlayer t;

        // Without the permission, any argument is ignored and the sender's own claims are shown
        // rather than an error.
        if (args.length > 0 && sender.hasPermission("dorveza.claims.list.other")) {
            t = Bukkit.getOfflinePlayer(args[0]);

            if (!t.isOnline() && !t.hasPlayedBefore()) {
                Localization.Global.PLAYER_NOT_FOUND.msg(sender);
                return;
            }
        } else {
            t = sender;
        }

        // Copies t into a variable assigned once, since the task lambda cannot capture t, which is
        // assigned in two branches.
        OfflinePlayer target = t;

        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {

            // Templates are colour-translated once per listing. Their %name% placeholders are
            // filled per claim and per subclaim with replaceAll, where % has no regex meaning.
            String line = ChatColor.translateAlternateColorCodes('&', "&7- &e%world% &7at (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7)");
            String subLine = ChatColor.translateAlternateColorCodes('&', "&7|    - (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7) - %players%");

            sender.sendMessage(ChatColor.GOLD + "Owned claims:");

            // The false argument is passed through unchanged and matches the one given to
            // getSubClaims below.
            Claims.getInstance().getRegions(target.getUniqueId(), false).forEach(r -> {
                sender.sendMessage(line
                        .replaceAll("%world%", r.getWorld())
                        .replaceAll("%minx%", r.getMinX() + "")
                        .replaceAll("%minz%", r.getMinZ() + "")
                        .replaceAll("%maxx%", r.getMaxX() + "")
                        .replaceAll("%maxz%", r.getMaxZ() + ""));

                for (SubClaim s : r.getSubClaims(false)) {
                    // Each subclaim line is built as chat components so that only the DELETE word
                    // is clickable. Clicking it runs the delete subcommand with that subclaim's
                    // database id, which DeleteCommand resolves by id instead of by location.
                    sender.spigot().sendMessage(new ComponentBuilder(subLine
                            .replaceAll("%minx%", s.getMinX() + "")
                            .replaceAll("%minz%", s.getMinZ() + "")
                            .replaceAll("%maxx%", s.getMaxX() + "")
                            .replaceAll("%maxz%", s.getMaxZ() + "")
                            .replaceAll("%players%", s.getMembers().stream().map(m -> Bukkit.getOfflinePlayer(m).getName()).collect(Collectors.joining(", "))))
                            .append(" - [").color(net.md_5.bungee.api.ChatColor.GRAY)
                            .append("DELETE").color(net.md_5.bungee.api.ChatColor.RED)
                                .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/claim subclaim delete " + s.getDatabaseId()))
                            .append("]").color(net.md_5.bungee.api.ChatColor.GRAY)
                            .create());
                }
            });
        });
    }
}
