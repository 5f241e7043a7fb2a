// Stand-in server: a player by UUID while offline, answering from the known players the server keeps.
package net.dorveza.standin;

import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

record StandInOfflinePlayer(StandInServer server, UUID uuid, String name) implements OfflinePlayer {

    private StandInServer.Known known() {
        return server.known.get(uuid);
    }

    @Override
    public boolean isOnline() {
        return getPlayer() != null;
    }

    @Override
    public String getName() {
        return known() != null ? known().name : name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public Player getPlayer() {
        return server.getPlayer(uuid);
    }

    @Override
    public boolean hasPlayedBefore() {
        return known() != null;
    }

    @Override
    public long getLastPlayed() {
        return known() != null ? known().lastPlayed : 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OfflinePlayer other && uuid.equals(other.getUniqueId());
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
