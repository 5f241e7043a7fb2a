// Stand-in for the maker's core library's vanish state: who is vanished (toggled by the stand-in server).
package net.dorveza.DorvezaCore.vanish;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class VanishStatus {

    private static final Set<UUID> VANISHED = new HashSet<>();

    public static boolean isVanished(UUID uuid) {
        return VANISHED.contains(uuid);
    }

    public static void setVanished(UUID uuid, boolean vanished) {
        if (vanished) {
            VANISHED.add(uuid);
        } else {
            VANISHED.remove(uuid);
        }
    }
}
