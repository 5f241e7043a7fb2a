// Stand-in for the Bukkit API's Cancellable (server API, 1.14 shape).
package org.bukkit.event;

public interface Cancellable {

    boolean isCancelled();

    void setCancelled(boolean cancel);
}
