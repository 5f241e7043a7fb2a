// Stand-in for the Bukkit API's OfflinePlayer (server API, 1.14 shape): only the members called.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface OfflinePlayer {

    boolean isOnline();

    String getName();

    UUID getUniqueId();

    Player getPlayer();

    boolean hasPlayedBefore();

    long getLastPlayed();
}
