// Stand-in for the maker's core library's TeleportUtil: the spawn of world "world" and instant teleports.
package net.dorveza.DorvezaCore.utility;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class TeleportUtil {

    public static Location getSpawn() {
        return Bukkit.getWorld("world").getSpawnLocation();
    }

    // Every caller passes true for the flag; this stand-in always teleports at once, with no delay.
    public static void now(Player player, Location location, boolean instant) {
        player.teleport(location);
    }
}
