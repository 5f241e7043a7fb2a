/*
 * Tracks which chunks have had their claim data loaded, per world, and reports whether a given
 * chunk has. Chunks are stored in a multimap keyed by a 32×32-chunk bucket number, with the exact
 * chunk as value, so a lookup needs both to match. Worlds listed in the excluded-worlds setting
 * always count as loaded. The single instance, started by init, re-reads that setting
 * asynchronously once a minute.
 */
package net.dorveza.skycadeclaims.data;

import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.dorveza.DorvezaCore.ConfigEntry;
import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.util.LightChunk;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.scheduler.BukkitRunnable;

public class LoadedChunkData extends BukkitRunnable {

    private static Map<String, Multimap<Integer, LightChunk>> map = new HashMap<>();

    private static final ConfigEntry<String> EXCLUDED_WORLDS = new ConfigEntry<>("claims", "excluded-worlds", "world_nether,world_the_end");

    private static String[] excludedWorlds = EXCLUDED_WORLDS.getValue().replaceAll("\\s", "").split(",");

    static {
        CoreSettings.getInstance().registerSetting(EXCLUDED_WORLDS);
    }

    private static boolean isInit = false;

    public static void registerChunk(String world, int x, int z) {
        // The key packs the chunk coords shifted right by 5, each masked to 16 bits, X high and Z
        // low: chunk (70, -1) gives 2 << 16 | 65535 = 196607.
        map.computeIfAbsent(world, w -> MultimapBuilder.hashKeys().hashSetValues().build())
                .put((x >> 5 & 0xFFFF) << 16 | z >> 5 & 0xFFFF, new LightChunk(x, z));
    }

    public static boolean isChunkDataLoaded(String world, int x, int z) {
        if (Arrays.stream(excludedWorlds).anyMatch(s -> s.equalsIgnoreCase(world))) {
            return true;
        }

        return map.computeIfAbsent(world, w -> MultimapBuilder.hashKeys().hashSetValues().build())
                .containsEntry((x >> 5 & 0xFFFF) << 16 | z >> 5 & 0xFFFF, new LightChunk(x, z));
    }

    public static boolean isChunkDataLoaded(Block block) {
        return isChunkDataLoaded(block.getChunk());
    }

    public static boolean isChunkDataLoaded(Location location) {
        return isChunkDataLoaded(location.getChunk());
    }

    public static boolean isChunkDataLoaded(Chunk chunk) {
        return isChunkDataLoaded(chunk.getWorld().getName(), chunk.getX(), chunk.getZ());
    }

    public static Collection<LightChunk> getAll(String world) {
        return new HashSet<>(map.computeIfAbsent(world, w -> MultimapBuilder.hashKeys().hashSetValues().build()).values());
    }

    private LoadedChunkData() {
        isInit = true;
        // First run after 20 ticks, then every 1200 ticks.
        runTaskTimerAsynchronously(DorvezaClaimsPlugin.getInstance(), 20L, 20 * 60L);
    }

    public static void init() {
        if (!isInit) new LoadedChunkData();
    }

    @Override
    public void run() {
        excludedWorlds = EXCLUDED_WORLDS.getValue().replaceAll("\\s", "").split(",");
    }
}
