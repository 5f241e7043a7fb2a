/*
 * Caches each player's claim-block allowance, read from the prefixed _players table on first
 * access or set to the configured starting value when the player has no row. Entries never expire,
 * so invalidate is the only way to force a reload. Changes made through setMaxBlocks stay in
 * memory until persist writes them on an async task. getRemaining combines the allowance with the
 * blocks used by the player's regions from Claims.
 */
package net.dorveza.skycadeclaims.data;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;

public class PlayerClaimData {

    private static LoadingCache<UUID, PlayerClaimData> data = CacheBuilder.newBuilder().build(
            new CacheLoader<UUID, PlayerClaimData>() {
                @Override
                public PlayerClaimData load(UUID key) throws Exception {
                    try (final Connection connection = CoreSettings.getInstance().getConnection()) {
                        final String sql = "SELECT * FROM " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_players WHERE uuid = ?";
                        try (final PreparedStatement statement = connection.prepareStatement(sql)) {
                            statement.setString(1, key.toString());
                            final ResultSet resultSet = statement.executeQuery();
                            if (resultSet.next()) {
                                int maxBlocks = resultSet.getInt("maxBlocks");
                                return new PlayerClaimData(key, maxBlocks);
                            } else {
                                return new PlayerClaimData(key, DorvezaClaimsPlugin.INITIAL_MAX_BLOCKS.getValue());
                            }
                        }
                    }
                }
            }
    );

    public static PlayerClaimData get(UUID uuid) {
        return data.getUnchecked(uuid);
    }

    public static void invalidate(UUID uuid) {
        data.invalidate(uuid);
    }

    private UUID uuid;
    private int maxBlocks;

    private PlayerClaimData(UUID uuid, int maxBlocks) {
        this.uuid = uuid;
        this.maxBlocks = maxBlocks;
    }

    public int getMaxBlocks() {
        return maxBlocks;
    }

    public void setMaxBlocks(int maxBlocks) {
        this.maxBlocks = maxBlocks;
    }

    /**
     * Reads the allowance through the cache, not this object's field, so after invalidate it uses
     * a freshly loaded entry. Subtracts the owner blocks of getRegions(uuid, false) and the
     * player's shared quota in each region of getRegions(uuid, true): allowance 1000, an owned
     * region of 50 with 20 shared out, and 100 shared to the player elsewhere gives 1000 − 30 −
     * 100 = 870.
     */
    public int getRemaining() {
        return PlayerClaimData.get(this.uuid).getMaxBlocks() -
                Claims.getInstance().getRegions(uuid, false).mapToInt(ClaimedRegion::getOwnerBlocks).sum() -
                Claims.getInstance().getRegions(uuid, true).mapToInt(r -> r.getTeamMember(uuid).getSharedQuota()).sum();

    }

    public void persist() {
        // maxBlocks is read when the task runs, so a later setMaxBlocks before that point is what
        // gets saved.
        AsyncScheduler.runTask(DorvezaClaimsPlugin.getInstance(), () -> {
            try (final Connection connection = CoreSettings.getInstance().getConnection()) {
                // An existing row for the UUID only has its maxBlocks replaced when the insert
                // hits a duplicate key.
                final String sql = "INSERT INTO " + DorvezaClaimsPlugin.getInstance().getTablePrefix() + "_players (uuid, maxBlocks) " +
                        "VALUES (?, ?) ON DUPLICATE KEY UPDATE maxBlocks = VALUES(maxBlocks)";
                try (final PreparedStatement statement = connection.prepareStatement(sql)) {
                    statement.setString(1, uuid.toString());
                    statement.setInt(2, maxBlocks);
                    statement.executeUpdate();
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        });
    }
}
