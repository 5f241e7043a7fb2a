// Stand-in for the maker's core library's AsyncScheduler: async work through the Bukkit scheduler.
package net.dorveza.DorvezaCore.utility;

import java.util.function.Consumer;
import java.util.function.Supplier;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class AsyncScheduler {

    public static void runTask(Plugin plugin, Runnable task) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, task);
    }

    /** Runs the supplier as an async task, then hands its result to the consumer on the server thread. */
    public static <T> void runTask(Plugin plugin, Supplier<T> supplier, Consumer<T> consumer) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            T result = supplier.get();
            Bukkit.getScheduler().runTask(plugin, () -> consumer.accept(result));
        });
    }
}
