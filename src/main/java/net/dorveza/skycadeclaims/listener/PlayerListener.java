/*
 * Loads and saves per-player claim state around a connection. Claim data and the player's regions
 * are fetched during async pre-login. At quit the data is persisted and dropped, and on join
 * pending requests are resent and a negative block balance is reported.
 */
package net.dorveza.skycadeclaims.listener;

import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.PlayerClaimData;
import net.dorveza.skycadeclaims.data.Request;
import net.dorveza.skycadeclaims.util.Messages;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * listens for player events
 *
 */
public class PlayerListener implements Listener {
    @EventHandler(ignoreCancelled = true)
    public void onAsyncPlayerPreLogin(AsyncPlayerPreLoginEvent event) {
        // The result is unused; the call only makes get run before the player joins.
        PlayerClaimData.get(event.getUniqueId());
        Claims.getInstance().loadApplicableRegions(event.getUniqueId());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // Persist runs first, while get still returns the instance in use; invalidate then drops
        // it.
        PlayerClaimData.get(event.getPlayer().getUniqueId()).persist();
        PlayerClaimData.invalidate(event.getPlayer().getUniqueId());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerJoin(PlayerJoinEvent event) {
        Request.getRequestsTo(event.getPlayer().getUniqueId()).forEach(r -> {
            Player sender = Bukkit.getPlayer(r.getSender());
            // Requests whose sender is offline are skipped rather than resent.
            if (sender == null) return;
            r.send();
        });
        int remaining = PlayerClaimData.get(event.getPlayer().getUniqueId()).getRemaining();
        // A negative remaining count is shown as its magnitude, so -40 appears as 40.
        if (remaining < 0) Messages.NEGATIVE_BLOCKS.msg(event.getPlayer(), "%num%", (-remaining) + "");
    }
}
