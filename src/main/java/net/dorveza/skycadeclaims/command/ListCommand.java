/*
 * Lists the claims a player owns and the claims where they are on a team, each with its world and
 * corner coordinates. Inside an AsyncScheduler task the target's regions are loaded first. Owned
 * claims are then sent as lines whose DELETE part, when clicked, runs "/claim delete" with the
 * region's database id. Team claims are sent as plain lines with the owner's name and the target's
 * shared quota.
 */
package net.dorveza.skycadeclaims.command;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.TextComponent;
import net.dorveza.DorvezaCore.Localization;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.DorvezaCore.utility.command.DorvezaCommand;
import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.Claims;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

@SubCommand
@NoConsole
public class ListCommand extends DorvezaCommand {

    public ListCommand() {
        super("list");
    }

    @Override
    public void onCommand(CommandSender s, String[] args) {
        Player sender = (Player) s;

        OfflinePlayer t;

        // Another player's claims are listed only with dorveza.claims.list.other; otherwise the
        // argument is ignored and the sender's own claims are shown.
        if (args.length > 0 && s.hasPermission("dorveza.claims.list.other")) {
            // A player counts as found if online, or if their UUID is non-null and they have
            // played before.
            t = Bukkit.getOfflinePlayer(args[0]);
            if (!t.isOnline() && (t.getUniqueId() == null || !t.hasPlayedBefore())) {
                Localization.Global.PLAYER_NOT_FOUND.msg(s);
                return;
            }
        } else {
            t = sender;
        }

        // A final copy lets the lambda below capture the chosen target.
        final OfflinePlayer target = t;

        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            // An offline target's claims may be in no loaded chunk.
            Claims.getInstance().loadApplicableRegions(target.getUniqueId());
            // Colour codes are translated once here, and the placeholders are filled in for each
            // region afterwards.
            String line1 = ChatColor.translateAlternateColorCodes('&', "&7- &e%world% &7at (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7)");

            sender.sendMessage(ChatColor.GOLD + "Owned claims:");
            // Passing false gives the regions the target owns; the team list below passes true.
            Claims.getInstance().getRegions(target.getUniqueId(), false)
                    .map(r -> {
                        String msg = line1
                                .replaceAll("%world%", r.getWorld())
                                .replaceAll("%minx%", r.getMinX() + "")
                                .replaceAll("%minz%", r.getMinZ() + "")
                                .replaceAll("%maxx%", r.getMaxX() + "")
                                .replaceAll("%maxz%", r.getMaxZ() + "");

                        // The coloured text is turned into components so that a red DELETE part
                        // with a click action can follow it, e.g. region id 42 runs "/claim delete
                        // 42".
                        return new ComponentBuilder(new TextComponent(TextComponent.fromLegacyText(msg)))
                                .append(" - ")
                                .append("DELETE")
                                .color(ChatColor.RED)
                                .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/claim delete " + r.getDatabaseId()))
                                .create();
                    })
                    .forEach(bc -> sender.spigot().sendMessage(bc));

            String line2 = ChatColor.translateAlternateColorCodes('&', "&7- &b%owner%&7: &e%world% &7at (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7) - &7(&6%claims% &7claim block%s%)");

            sender.sendMessage(ChatColor.GOLD + "Team claims:");
            // Each region here must hold a team entry for the target, since getTeamMember is read
            // twice with no null check; a quota of 1 reads "1 claim block" and 3 reads "3 claim
            // blocks".
            Claims.getInstance().getRegions(target.getUniqueId(), true)
                    .map(r -> line2
                            .replaceAll("%owner%", Bukkit.getOfflinePlayer(r.getOwner()).getName())
                            .replaceAll("%world%", r.getWorld())
                            .replaceAll("%minx%", r.getMinX() + "")
                            .replaceAll("%minz%", r.getMinZ() + "")
                            .replaceAll("%maxx%", r.getMaxX() + "")
                            .replaceAll("%maxz%", r.getMaxZ() + "")
                            .replaceAll("%claims%", r.getTeamMember(target.getUniqueId()).getSharedQuota() + "")
                            .replaceAll("%s%", r.getTeamMember(target.getUniqueId()).getSharedQuota() == 1 ? "" : "s"))
                    .forEach(sender::sendMessage);
        });
    }

}
