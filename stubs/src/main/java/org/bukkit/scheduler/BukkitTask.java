// Stand-in for the Bukkit API's BukkitTask (server API, 1.14 shape): only the members called.
package org.bukkit.scheduler;

public interface BukkitTask {

    boolean isCancelled();

    void cancel();
}
