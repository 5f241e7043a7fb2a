/*
 * Keeps claimed regions in memory per world and syncs them with SQL tables for regions, members,
 * bans, sub-claims and sub-claim members. The single instance is made on the first getInstance
 * call. It purges rows marked invalid, then starts an async timer whose run loads regions around
 * chunks not yet recorded in LoadedChunkData, through searchPoints, loadResultSet and
 * loadRegionData. Regions land in a per-world ClaimedRegionMap keyed by database id, whose bucket
 * index serves the point and rectangle lookups. syncPersist writes a region and its child rows,
 * then puts it back into that map and marks it loaded, which stops later loads from overwriting
 * its in-memory members, sub-claims and bans.
 */
package net.dorveza.skycadeclaims.data;

import com.google.common.collect.Multimap;
import com.google.common.collect.MultimapBuilder;
import com.google.common.collect.Multimaps;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.util.LightChunk;

import org.apache.commons.lang.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.jetbrains.annotations.NotNull;

/**
 * Implements Runnable so the timer set up in the constructor can call run.
 */
public class Claims implements Runnable {

    /**
     * Private, so an instance comes only through getInstance. The purge runs synchronously on the
     * calling thread before the timer is set; the timer first fires after 20 ticks and then every
     * 20 ticks.
     */
    private Claims() {
        initialPurge();
        Bukkit.getScheduler().runTaskTimerAsynchronously(DorvezaClaimsPlugin.getInstance(), this, 20L, 20L);
    }

    /**
     * Maps a world name to that world's regions. The lookups, loads and syncPersist make entries
     * lazily with computeIfAbsent, getAll does not, and nothing in this class removes them.
     */
    private Map<String, ClaimedRegionMap> loadedRegions = new ConcurrentHashMap<>();

    /**
     * Regions of one world keyed by database id. Only put and remove are overridden to keep the
     * bucket index in step, so inherited writers such as putIfAbsent or compute change the map
     * without touching the index.
     */
    private static class ClaimedRegionMap extends ConcurrentHashMap<Integer, ClaimedRegion> {

        /**
         * Spatial index over the map's values. Each region is filed under every 65536-block bucket
         * its bounds touch. Guava's get on a missing key gives an empty collection, so lookups in
         * empty buckets yield no regions instead of failing. It is synchronized, as the async
         * timer and persist tasks change it while the main thread reads it.
         */
        private Multimap<Integer, ClaimedRegion> chunkified = Multimaps.synchronizedSetMultimap(MultimapBuilder.hashKeys().hashSetValues().build());

        @Override
        public ClaimedRegion put(@NotNull Integer key, @NotNull ClaimedRegion value) {
            // The old value is unfiled before the new one is filed. When the same object is put
            // again, as syncPersist does, the reverse order would remove the entries just added.
            ClaimedRegion orig = super.put(key, value);
            removeFromChunkified(orig);
            addToChunkified(value);
            return orig;
        }

        @Override
        public ClaimedRegion remove(@NotNull Object key) {
            // Removing a missing key yields null, which removeFromChunkified ignores.
            ClaimedRegion orig = super.remove(key);
            removeFromChunkified(orig);
            return orig;
        }

        /**
         * Shifting right by 16 is arithmetic, so it floors: x = -10 gives bucket -1 and x = 70000
         * gives 1, so a region spanning those x values is filed in three bucket columns.
         */
        private void addToChunkified(ClaimedRegion region) {
            int minX = region.getMinX() >> 16;
            int maxX = region.getMaxX() >> 16;
            int minZ = region.getMinZ() >> 16;
            int maxZ = region.getMaxZ() >> 16;
            for (int i = minX; i <= maxX; i++) {
                for (int j = minZ; j <= maxZ; j++) {
                    chunkified.put(getBucketKey(i, j), region);
                }
            }
        }

        /**
         * Finds the buckets to clear from the region's current bounds. A null region is skipped,
         * so a put of a new key and a remove of a missing key pass through.
         */
        private void removeFromChunkified(ClaimedRegion region) {
            if (region != null) {
                int minX = region.getMinX() >> 16;
                int maxX = region.getMaxX() >> 16;
                int minZ = region.getMinZ() >> 16;
                int maxZ = region.getMaxZ() >> 16;
                for (int i = minX; i <= maxX; i++) {
                    for (int j = minZ; j <= maxZ; j++) {
                        chunkified.remove(getBucketKey(i, j), region);
                    }
                }
            }
        }

        /**
         * Scans only the bucket holding this one block column.
         */
        public Stream<ClaimedRegion> getPortion(Integer x, Integer z) {
            return getPortion(x, z, x, z);
        }

        /**
         * Gathers every region filed in the buckets the rectangle covers. A region filed in
         * several of these buckets comes back once per bucket, and a bucket can hold regions that
         * miss the rectangle, so callers filter by exact bounds.
         */
        public Stream<ClaimedRegion> getPortion(Integer x1, Integer z1, Integer x2, Integer z2) {
            int minX = Math.min(x1, x2);
            int maxX = Math.max(x1, x2);
            int minZ = Math.min(z1, z2);
            int maxZ = Math.max(z1, z2);
            minX = minX >> 16;
            maxX = maxX >> 16;
            minZ = minZ >> 16;
            maxZ = maxZ >> 16;
            List<Stream<ClaimedRegion>> streams = new ArrayList<>();
            // Each bucket is copied under the lock, so the streams read no set being changed.
            synchronized (chunkified) {
                for (int i = minX; i <= maxX; i++) {
                    for (int j = minZ; j <= maxZ; j++) {
                        streams.add(new ArrayList<>(chunkified.get(getBucketKey(i, j))).stream());
                    }
                }
            }
            // Flattening is lazy, but the copies were taken under the lock, so index changes made
            // after this point don't reach the stream.
            return streams.stream().flatMap(s -> s);
        }

        /**
         * Keeps the low 16 bits of x and the bits of z from 16 up; for example x = 3, z = 0 gives
         * 3. Put, remove and getPortion all use it, so a region is looked up under the same key it
         * was filed with.
         */
        private int getBucketKey(int x, int z) {
            return (x & 0xFFFF) | (z & ~0xFFFF);
        }

    }

    /**
     * Same lookup as the Location form, using the block's position.
     */
    public ClaimedRegion getApplicableRegion(Block block) {
        return getApplicableRegion(block.getLocation());
    }

    /**
     * Returns valid regions overlapping the rectangle: on both axes each one's min is at most the
     * other's max. Bounds are inclusive. An unseen world gets an empty index.
     */
    public Stream<ClaimedRegion> getApplicableRegions(String world, Integer x1, Integer z1, Integer x2, Integer z2) {
        // Normalized here for the exact filter; getPortion normalizes its own copy of the raw
        // arguments. Example: a region 0..15 by 0..15 and a rectangle 15..30 by -5..0 overlap,
        // since 0 <= 30, 15 <= 15, 0 <= 0 and -5 <= 15.
        int minX = Math.min(x1, x2);
        int maxX = Math.max(x1, x2);
        int minZ = Math.min(z1, z2);
        int maxZ = Math.max(z1, z2);
        return loadedRegions.computeIfAbsent(world, s -> new ClaimedRegionMap())
                .getPortion(x1, z1, x2, z2)
                .filter(r -> r.isValid() && r.getMinX() <= maxX && minX <= r.getMaxX() && r.getMinZ() <= maxZ && minZ <= r.getMaxZ());
    }

    /**
     * Returns one valid region whose bounds contain the block column, or null. Where regions
     * overlap, findAny may return any of them. Only x and z count, so height plays no part.
     */
    public ClaimedRegion getApplicableRegion(Location location) {
        World world = location.getWorld();
        // A location with no world can't be matched to a per-world map.
        if (world == null) {
            return null;
        }
        // Block coordinates are floored, so x = -0.5 falls in block -1.
        int x = location.getBlockX();
        int z = location.getBlockZ();
        return loadedRegions.computeIfAbsent(location.getWorld().getName(), s -> new ClaimedRegionMap())
                .getPortion(location.getBlockX(), location.getBlockZ())
                .filter(r -> r.isValid() && r.getMinX() <= x && x <= r.getMaxX() && r.getMinZ() <= z && z <= r.getMaxZ())
                .findAny()
                .orElse(null);
    }

    /**
     * Runs on each timer pass and, for every world, handles only chunks that are loaded now and
     * not yet recorded in LoadedChunkData. Each chunk's four corner blocks become search points.
     */
    private void loadRelevantRegions() {
        for (World world : Bukkit.getWorlds()) {
            List<LightChunk> chunks = Arrays.stream(world.getLoadedChunks())
                    .map(c -> new LightChunk(c.getX(), c.getZ()))
                    .collect(Collectors.toList());
            // Relies on LightChunk equality to drop chunks already handled in an earlier pass.
            chunks.removeAll(LoadedChunkData.getAll(world.getName()));
            List<int[]> points = new ArrayList<>();
            for (LightChunk chunk : chunks) {
                // Converts chunk to block coordinates: chunk 2 spans blocks 32 to 47.
                int minX = (chunk.getX() << 4);
                int maxX = minX + 15;
                int minZ = (chunk.getZ() << 4);
                int maxZ = minZ + 15;
                points.add(new int[] {minX, minZ});
                points.add(new int[] {minX, maxZ});
                points.add(new int[] {maxX, minZ});
                points.add(new int[] {maxX, maxZ});
                // With four points per chunk, a batch is flushed every 25 chunks, so each query
                // binds at most 401 parameters.
                if (points.size() >= 100) {
                    searchPoints(world.getName(), points);
                    points = new ArrayList<>();
                }
            }
            // Sends the remainder. searchPoints must not get an empty list, since its OR group
            // would then be empty.
            if (!points.isEmpty()) {
                searchPoints(world.getName(), points);
            }
            // Chunks are recorded only after their searches return, so a failing query leaves them
            // to be tried on a later pass.
            chunks.forEach(c -> LoadedChunkData.registerChunk(world.getName(), c.getX(), c.getZ()));
        }
    }

    /**
     * Each point fills one copy of the bracketed condition; the world and validity filters apply
     * to all of them, and to the regions of 256 blocks or less, which are loaded with any search
     * since they may hold no chunk corner. Invalid members are left out of the join, so a region
     * with none still comes back once. Parameter 1 is the world. Point k then
     * binds 4k+2 and 4k+3 to x, and 4k+4 and 4k+5 to z. For example, the second point (k = 1) uses
     * 6 to 9.
     */
    private void searchPoints(String world, List<int[]> points) {
        Collection<ClaimedRegion> claimedRegions;
        try (Connection connection = CoreSettings.getInstance().getConnection()) {
            String s = "(minX <= ? AND ? <= maxX AND minZ <= ? AND ? <= maxZ)";
            // With three points this gives three copies joined by two ORs.
            String repeat = StringUtils.repeat(s, " OR ", points.size());
            try (PreparedStatement statement = connection.prepareStatement("SELECT a.*, b.uuid as memberUuid, b.sharedQuota FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " a LEFT JOIN " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_members b ON a.id = b.regionId AND b.isValid IS TRUE WHERE world = ? AND a.isValid IS TRUE AND (" + repeat + " OR ((a.maxX - a.minX + 1) * (a.maxZ - a.minZ + 1)) <= 256)")) {
                statement.setString(1, world);
                int k = -1;
                for (int[] point : points) {
                    k++;
                    statement.setInt(k * 4 + 2, point[0]);
                    statement.setInt(k * 4 + 3, point[0]);
                    statement.setInt(k * 4 + 4, point[1]);
                    statement.setInt(k * 4 + 5, point[1]);
                }
                ResultSet resultSet = statement.executeQuery();
                claimedRegions = loadResultSet(resultSet);
            }
        } catch (SQLException e) {
            // Wrapped as unchecked; in run it propagates after isRunning is cleared.
            throw new RuntimeException(e);
        }
        // Child data loads after this connection is closed. Each loadRegionData call opens its own
        // connection and skips regions already loaded.
        claimedRegions.forEach(this::loadRegionData);
    }

    private static Claims instance;

    /**
     * Creates the instance lazily. The first call bears the cost of the purge and starts the
     * timer; later calls return the same object.
     */
    public static Claims getInstance() {
        if (instance == null) {
            instance = new Claims();
        }
        return instance;
    }

    /**
     * Set while a pass runs, so a timer tick that finds it set returns at once instead of starting
     * a second pass.
     */
    private boolean isRunning = false;

    @Override
    public void run() {
        if (!isRunning) {
            isRunning = true;
            try {
                loadRelevantRegions();
            } catch (Exception e) {
                throw new RuntimeException(e);
            } finally {
                // Cleared in finally, so one exception does not block every later pass.
                isRunning = false;
            }
        }
    }

    /**
     * Fire-and-forget form with a no-op callback.
     */
    public void persist(ClaimedRegion region) {
        persist(region, (r) -> {
        });
    }

    public void persist(ClaimedRegion region, Consumer<ClaimedRegion> then) {
        // Hands syncPersist to AsyncScheduler. The callback then gets its returned region: the
        // same object passed in, by then holding its database id if the insert returned one.
        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> syncPersist(region), then);
    }

    /**
     * Writes in dependency order. The region row goes first, since members, bans and sub-claims
     * all need its database id, and each sub-claim goes before its member rows for the same
     * reason. All writes share one connection. On any SQLException the region is neither put into
     * the index nor marked loaded.
     */
    private ClaimedRegion syncPersist(ClaimedRegion region) {
        try (Connection connection = CoreSettings.getInstance().getConnection()) {
            // -1 marks a region never stored. The insert sends no isValid, so the column default
            // applies; the update writes it.
            if (region.getDatabaseId() == -1) {
                String sql = "INSERT INTO " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " (uuid, world, minX, minZ, maxX, maxZ, isLocked) VALUES (?, ?, ?, ?, ?, ?, ?)";
                try (PreparedStatement regionStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                    regionStatement.setString(1, region.getOwner().toString());
                    regionStatement.setString(2, region.getWorld());
                    regionStatement.setInt(3, region.getMinX());
                    regionStatement.setInt(4, region.getMinZ());
                    regionStatement.setInt(5, region.getMaxX());
                    regionStatement.setInt(6, region.getMaxZ());
                    regionStatement.setBoolean(7, region.isLocked());
                    regionStatement.executeUpdate();
                    ResultSet keys = regionStatement.getGeneratedKeys();
                    // When the driver returns the key, the region carries it into the child rows
                    // below.
                    if (keys.next()) {
                        region.setDatabaseId(keys.getInt(1));
                    }
                }
            } else {
                String sql = "UPDATE " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " SET uuid = ?, minX = ?, minZ = ?, maxX = ?, maxZ = ?, isLocked = ?, isValid = ? WHERE id = ?";
                try (PreparedStatement regionStatement = connection.prepareStatement(sql)) {
                    regionStatement.setString(1, region.getOwner().toString());
                    regionStatement.setInt(2, region.getMinX());
                    regionStatement.setInt(3, region.getMinZ());
                    regionStatement.setInt(4, region.getMaxX());
                    regionStatement.setInt(5, region.getMaxZ());
                    regionStatement.setBoolean(6, region.isLocked());
                    regionStatement.setBoolean(7, region.isValid());
                    regionStatement.setInt(8, region.getDatabaseId());
                    regionStatement.executeUpdate();
                }
            }
            // The upsert changes an existing row only when the insert hits a primary or unique
            // key. It then overwrites sharedQuota and isValid, so a member marked invalid stays as
            // a row flagged false.
            String sql = "INSERT INTO " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_members (uuid, regionId, sharedQuota, isValid) VALUES (?, ?, ?, ?) ON DUPLICATE KEY UPDATE sharedQuota = VALUES(sharedQuota), isValid = VALUES(isValid)";
            try (PreparedStatement membersStatement = connection.prepareStatement(sql)) {
                for (TeamMember teamMember : region.getTeamMembers(true)) {
                    membersStatement.setString(1, teamMember.getUuid().toString());
                    membersStatement.setInt(2, region.getDatabaseId());
                    membersStatement.setInt(3, teamMember.getSharedQuota());
                    membersStatement.setBoolean(4, teamMember.isValid());
                    membersStatement.addBatch();
                }
                membersStatement.executeBatch();
            }
            sql = "INSERT INTO " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_bans (regionId, uuid, isValid) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE isValid = VALUES(isValid)";
            try (PreparedStatement bansStatement = connection.prepareStatement(sql)) {
                // Current bans are written valid and removed bans invalid, so one batch both adds
                // and lifts bans. The invalid rows are deleted by initialPurge when the singleton
                // is next created.
                for (UUID uuid : region.getBans()) {
                    bansStatement.setInt(1, region.getDatabaseId());
                    bansStatement.setString(2, uuid.toString());
                    bansStatement.setBoolean(3, true);
                    bansStatement.addBatch();
                }
                for (UUID uuid : region.getRemovedBans()) {
                    bansStatement.setInt(1, region.getDatabaseId());
                    bansStatement.setString(2, uuid.toString());
                    bansStatement.setBoolean(3, false);
                    bansStatement.addBatch();
                }
                bansStatement.executeBatch();
            }
            for (SubClaim subClaim : region.getSubClaims(true)) {
                // -1 again marks a sub-claim not yet stored, and its key is read back the same way
                // as the region's.
                if (subClaim.getDatabaseId() == -1) {
                    sql = "INSERT INTO " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_subclaims (regionId, minX, minZ, maxX, maxZ, isValid) VALUES (?, ?, ?, ?, ?, ?)";
                    try (PreparedStatement subClaimStatement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
                        subClaimStatement.setInt(1, region.getDatabaseId());
                        subClaimStatement.setInt(2, subClaim.getMinX());
                        subClaimStatement.setInt(3, subClaim.getMinZ());
                        subClaimStatement.setInt(4, subClaim.getMaxX());
                        subClaimStatement.setInt(5, subClaim.getMaxZ());
                        subClaimStatement.setBoolean(6, subClaim.isValid());
                        subClaimStatement.executeUpdate();
                        ResultSet generatedKeys = subClaimStatement.getGeneratedKeys();
                        if (generatedKeys.next()) {
                            subClaim.setDatabaseId(generatedKeys.getInt(1));
                        }
                    }
                } else {
                    sql = "UPDATE " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_subclaims SET minX = ?, minZ = ?, maxX = ?, maxZ = ?, isValid = ? WHERE id = ?";
                    try (PreparedStatement subClaimStatement = connection.prepareStatement(sql)) {
                        subClaimStatement.setInt(1, subClaim.getMinX());
                        subClaimStatement.setInt(2, subClaim.getMinZ());
                        subClaimStatement.setInt(3, subClaim.getMaxX());
                        subClaimStatement.setInt(4, subClaim.getMaxZ());
                        subClaimStatement.setBoolean(5, subClaim.isValid());
                        subClaimStatement.setInt(6, subClaim.getDatabaseId());
                        subClaimStatement.executeUpdate();
                    }
                }
                // Writes one row per team member for each sub-claim, with isValidSubClaim setting
                // the flag, so members without access get rows flagged false.
                sql = "INSERT INTO " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_subclaim_members (subclaimId, uuid, isValid) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE isValid = VALUES(isValid)";
                try (PreparedStatement subClaimMembersStatement = connection.prepareStatement(sql)) {
                    for (TeamMember teamMember : region.getTeamMembers(true)) {
                        subClaimMembersStatement.setInt(1, subClaim.getDatabaseId());
                        subClaimMembersStatement.setString(2, teamMember.getUuid().toString());
                        subClaimMembersStatement.setBoolean(3, teamMember.isValidSubClaim(subClaim));
                        subClaimMembersStatement.addBatch();
                    }
                    subClaimMembersStatement.executeBatch();
                }
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Put after the writes, so the index uses the current bounds and the id the insert may
        // just have set. setLoaded then keeps later loads from replacing the in-memory state.
        loadedRegions.computeIfAbsent(region.getWorld(), s -> new ClaimedRegionMap())
                .put(region.getDatabaseId(), region);
        region.setLoaded();
        return region;
    }

    /**
     * Loads, on the calling thread, the regions a player owns or is a valid member of. The member
     * join is filtered only in WHERE. An owned region returns every valid member row, but a region
     * where the player is only a member returns just that player's row. loadRegionData then fills
     * in the rest for regions not yet loaded.
     */
    public void loadApplicableRegions(UUID uuid) {
        Collection<ClaimedRegion> claimedRegions;
        try (Connection connection = CoreSettings.getInstance().getConnection()) {
            // cc.isValid IS NULL keeps regions with no member row at all, which the LEFT JOIN pads
            // with nulls.
            try (PreparedStatement statement = connection.prepareStatement("SELECT c.*, cc.uuid as memberUuid, cc.sharedQuota FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " c LEFT JOIN " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_members cc ON cc.regionId = c.id WHERE (cc.isValid IS NULL OR cc.isValid IS TRUE) AND c.isValid IS TRUE AND (c.uuid = ? OR cc.uuid = ?)")) {
                statement.setString(1, uuid.toString());
                statement.setString(2, uuid.toString());
                ResultSet resultSet = statement.executeQuery();
                claimedRegions = loadResultSet(resultSet);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        claimedRegions.forEach(this::loadRegionData);
    }

    /**
     * Turns joined rows, one per region and member pair, into distinct regions. An id already in
     * the world's map reuses that object, so the database's bounds, owner and lock flag don't
     * replace the in-memory ones.
     */
    private Collection<ClaimedRegion> loadResultSet(ResultSet resultSet) throws SQLException {
        Set<ClaimedRegion> regions = new HashSet<>();
        while (resultSet.next()) {
            int id = resultSet.getInt("id");
            String world = resultSet.getString("world");
            int minX = resultSet.getInt("minX");
            int maxX = resultSet.getInt("maxX");
            int minZ = resultSet.getInt("minZ");
            int maxZ = resultSet.getInt("maxZ");
            boolean isLocked = resultSet.getBoolean("isLocked");
            UUID uuid = UUID.fromString(resultSet.getString("uuid"));
            ClaimedRegionMap claimedRegionMap = loadedRegions.computeIfAbsent(world, s -> new ClaimedRegionMap());
            ClaimedRegion claimedRegion = claimedRegionMap.getOrDefault(id, null);
            if (claimedRegion == null) {
                claimedRegion = new ClaimedRegion(id, uuid, world, minX, minZ, maxX, maxZ, isLocked);
                // This put also files the new region in the bucket index.
                claimedRegionMap.put(id, claimedRegion);
            }
            regions.add(claimedRegion);
            String memberUuid = resultSet.getString("memberUuid");
            // wasNull refers to the memberUuid column just read; a LEFT JOIN row with no member
            // gives null there.
            if (!resultSet.wasNull()) {
                int shareQuota = resultSet.getInt("sharedQuota");
                // A region already loaded keeps its in-memory members; the rows may hold members
                // removed since. Members already present are not added again when a region
                // repeats across rows.
                if (!claimedRegion.isLoaded() && resultSet.getBoolean("isValid")) {
                    UUID mUuid = UUID.fromString(memberUuid);
                    if (claimedRegion.getTeamMember(mUuid) == null) {
                        claimedRegion.addTeamMember(new TeamMember(id, mUuid, shareQuota));
                    }
                }
            }
        }
        return regions;
    }

    /**
     * Fills a region's members, sub-claims and bans with three queries, once per region: the
     * loaded flag makes repeat calls return at once. The b.isValid filters exclude rows of an
     * invalid region.
     */
    public void loadRegionData(ClaimedRegion region) {
        if (region.isLoaded()) {
            return;
        }

        int id = region.getDatabaseId();

        try (Connection connection = CoreSettings.getInstance().getConnection()) {
            // Load Members
            String sql = "SELECT a.* FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_members a RIGHT JOIN " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " b ON a.regionId = b.id WHERE regionId = ? AND a.isValid IS TRUE and b.isValid IS TRUE";
            try (PreparedStatement membersStatement = connection.prepareStatement(sql)) {
                membersStatement.setInt(1, id);
                ResultSet resultSet = membersStatement.executeQuery();
                while (resultSet.next()) {
                    if (resultSet.getBoolean("isValid")) {
                        region.addTeamMember(new TeamMember(id, UUID.fromString(resultSet.getString("uuid")), resultSet.getInt("sharedQuota")));
                    }
                }
            }

            // Load Sub Claims
            sql = "SELECT a.*, m.uuid as subclaimMemberUuid FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_subclaims a LEFT JOIN " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_subclaim_members m ON m.subclaimId = a.id RIGHT JOIN " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " b ON a.regionId = b.id WHERE a.regionId = ? AND a.isValid IS TRUE and b.isValid IS TRUE";
            try (PreparedStatement subClaimsStatement = connection.prepareStatement(sql)) {
                subClaimsStatement.setInt(1, id);
                ResultSet resultSet = subClaimsStatement.executeQuery();
                while (resultSet.next()) {
                    // Members are added to the object addSubClaim returns, not to the one passed
                    // in.
                    SubClaim subClaim = region.addSubClaim(new SubClaim(resultSet.getInt("id"), resultSet.getInt("regionId"), resultSet.getInt("minX"), resultSet.getInt("minZ"), resultSet.getInt("maxX"), resultSet.getInt("maxZ")));
                    String subclaimMemberUuid = resultSet.getString("subclaimMemberUuid");
                    if (!resultSet.wasNull()) {
                        subClaim.getMembers().add(UUID.fromString(subclaimMemberUuid));
                        TeamMember teamMember = region.getTeamMember(UUID.fromString(subclaimMemberUuid), true);
                        // A sub-claim member not found among the team gets a TeamMember with quota
                        // 0. It is added, then invalidated, then validated for this sub-claim.
                        if (teamMember == null) {
                            TeamMember newTeamMember = new TeamMember(region.getDatabaseId(), UUID.fromString(subclaimMemberUuid), 0);
                            region.addTeamMember(newTeamMember);
                            newTeamMember.invalidate();
                            newTeamMember.validateSubClaim(subClaim);
                        } else {
                            teamMember.validateSubClaim(subClaim);
                        }
                    }
                }
            }

            // Load Bans
            sql = "SELECT a.* FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_bans a LEFT JOIN " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " b ON b.id = a.regionId WHERE a.regionId = ? AND b.isValid IS TRUE AND a.isValid IS TRUE";
            try (PreparedStatement bansStatement = connection.prepareStatement(sql)) {
                bansStatement.setInt(1, id);
                ResultSet resultSet = bansStatement.executeQuery();
                while (resultSet.next()) {
                    UUID uuid = UUID.fromString(resultSet.getString("uuid"));
                    // Bans go straight into the set that getBans returns.
                    region.getBans().add(uuid);
                }
            }

            // Set loaded
            region.setLoaded();
        } catch (SQLException e) {
            // setLoaded is not reached when any query fails, so a later call runs all three again
            // on top of whatever was already added.
            throw new RuntimeException(e);
        }
    }

    /**
     * Deletes rows flagged invalid from all five tables; removals that persist writes as flags
     * leave the database here. It runs only from the constructor, before the first timer pass.
     */
    private void initialPurge() {
        try (Connection connection = CoreSettings.getInstance().getConnection()) {
            try (Statement regionsStatement = connection.createStatement()) {
                regionsStatement.executeUpdate("DELETE FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + " WHERE isValid IS FALSE");
            }
            try (Statement bansStatement = connection.createStatement()) {
                bansStatement.executeUpdate("DELETE FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_bans WHERE isValid IS FALSE");
            }
            try (Statement membersStatement = connection.createStatement()) {
                membersStatement.executeUpdate("DELETE FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_members WHERE isValid IS FALSE");
            }
            try (Statement subClaimsStatement = connection.createStatement()) {
                subClaimsStatement.executeUpdate("DELETE FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_subclaims WHERE isValid IS FALSE");
            }
            try (Statement subClaimMembersStatement = connection.createStatement()) {
                subClaimMembersStatement.executeUpdate("DELETE FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_subclaim_members WHERE isValid IS FALSE");
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Sees only regions in memory. A player's regions not yet loaded, for example through
     * loadApplicableRegions, are not found.
     */
    public Stream<ClaimedRegion> getRegions(UUID uuid, boolean whereIsMember) {
        if (whereIsMember) {
            return loadedRegions.values().stream()
                    .flatMap(e -> e.values().stream())
                    .filter(r -> r.getTeamMember(uuid) != null && r.isValid());
        }
        return loadedRegions.values().stream()
                .flatMap(e -> e.values().stream())
                .filter(r -> r.getOwner().equals(uuid) && r.isValid());
    }

    /**
     * Scans every world's map, since ids are keyed per world. Returns null when no loaded region
     * has the id.
     */
    public ClaimedRegion getRegion(int regionId) {
        return loadedRegions.values().stream()
                .map(m -> m.getOrDefault(regionId, null))
                .filter(Objects::nonNull)
                .findAny()
                .orElse(null);
    }

    /**
     * Persists every loaded region one by one on the calling thread, each with its own connection.
     * The put inside syncPersist during this iteration is allowed, as ConcurrentHashMap iterators
     * are weakly consistent.
     */
    public void persistAll() {
        loadedRegions.values().forEach(m -> m.values().forEach(this::syncPersist));
    }

    /**
     * Returns a live view of the world's regions, invalid ones included. An unseen world gets the
     * values of a throwaway empty map, which is not stored.
     */
    public Collection<ClaimedRegion> getAll(World world) {
        return loadedRegions.getOrDefault(world.getName(), new ClaimedRegionMap()).values();
    }

}
