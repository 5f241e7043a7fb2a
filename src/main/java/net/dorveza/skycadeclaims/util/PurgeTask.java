/*
 * Purges claims whose owners have been offline for about 90 days. The constructor schedules the
 * task itself, off the main thread, after 200 ticks and then every 72000 ticks. Each run walks
 * every loaded world's claims.
 */
package net.dorveza.skycadeclaims.util;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.scheduler.BukkitRunnable;

public class PurgeTask extends BukkitRunnable {

	private static final boolean DRY_RUN = false;

	public PurgeTask() {
		runTaskTimerAsynchronously(DorvezaClaimsPlugin.getInstance(), 20 * 10, 20 * 60 * 60);
	}

	@Override
	public void run() {
		long now = System.currentTimeMillis();

		// The lambda needs a mutable counter shared across worlds.
		AtomicInteger purged = new AtomicInteger();

		Bukkit.getWorlds().stream().map(w -> Claims.getInstance().getAll(w)).map(Collection::iterator)
				.forEach(i -> {
					while (i.hasNext()) {
						ClaimedRegion c = i.next();
						// At most 501 claims are purged per run across all worlds; the remaining
						// claims, and those already cleared, are still iterated but skipped.
						if (purged.get() > 500 || !c.isValid())
							continue;
						OfflinePlayer op = Bukkit.getOfflinePlayer(c.getOwner());
						// 1000L*60*60*24*30*3 = 7,776,000,000 ms, which is 90 days. The L keeps
						// the product in long, since it exceeds the int range.
						if (!op.isOnline() && now - op.getLastPlayed() > 1000L * 60 * 60 * 24 * 30 * 3) {
							purged.incrementAndGet();
							c.invalidate();
							c.persist();
							if (!DRY_RUN)
								i.remove();
							Bukkit.getLogger().info("Cleared claim " + c.getDatabaseId() + " owned by " + op.getName()
									+ " for inactivity.");
						}
					}
				});
	}
}
