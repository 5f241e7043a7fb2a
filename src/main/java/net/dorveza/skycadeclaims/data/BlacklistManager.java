package net.dorveza.skycadeclaims.data;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nonnull;

import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.DorvezaCore.DorvezaCorePlugin;
import net.dorveza.DorvezaCore.utility.AsyncScheduler;

public class BlacklistManager {

    /**
     * Entries never expire, so each owner's list is read from the database once and then changed
     * in place by the add and remove methods below. Nothing is written back until persist is
     * called. The lists are safe to change while the async persist task reads them.
     */
    private static final LoadingCache<UUID, List<UUID>> cache = CacheBuilder.newBuilder().build(new CacheLoader<UUID, List<UUID>>() {

        @Override
        public List<UUID> load(@Nonnull UUID uuid) {
            try (final Connection connection = CoreSettings.getInstance().getConnection()) {
                final String sql = "SELECT * FROM dorveza_claims_blacklist WHERE owner = ?";
                try (final PreparedStatement statement = connection.prepareStatement(sql)) {
                    statement.setString(1, uuid.toString());

                    final ResultSet resultSet = statement.executeQuery();

                    final List<UUID> blacklisted = new CopyOnWriteArrayList<>();
                    while (resultSet.next()) {
                        // Every stored value must parse as a UUID. A malformed row throws and
                        // fails the whole load for that owner.
                        blacklisted.add(UUID.fromString(resultSet.getString("blacklisted")));
                    }
                    return blacklisted;
                }
            } catch (SQLException e) {
                // Guava's getUnchecked rethrows this to callers wrapped in an
                // UncheckedExecutionException.
                throw new RuntimeException(e);
            }
        }
    });

    public static List<UUID> getBlacklist(UUID uuid) {
        return cache.getUnchecked(uuid);
    }

    public static void addToBlacklist(UUID owner, UUID toAdd) {
        cache.getUnchecked(owner).add(toAdd);
    }

    public static void removeFromBlacklist(UUID owner, UUID toRemove) {
        cache.getUnchecked(owner).remove(toRemove);
    }

    public static boolean isBlacklisted(UUID owner, UUID toCheck) {
        return cache.getUnchecked(owner).contains(toCheck);
    }

    /**
     * Replaces the owner's rows: deletes them, then inserts one row per cached entry, with a fresh
     * connection for each, on an async task. The list is read when the task runs, so it includes
     * changes made after this call.
     */
    public static void persist(UUID owner) {
        AsyncScheduler.runTask(DorvezaCorePlugin.getInstance(), () -> {
            // One save of an owner's list at a time, so two saves can't interleave their rows.
            synchronized (cache.getUnchecked(owner)) {
                try (final Connection connection = CoreSettings.getInstance().getConnection();
                     final PreparedStatement statement = connection.prepareStatement("DELETE FROM dorveza_claims_blacklist WHERE owner = ?")) {
                    statement.setString(1, owner.toString());
                    statement.executeUpdate();
                } catch (SQLException throwables) {
                    throw new RuntimeException(throwables);
                }
                for (UUID u : cache.getUnchecked(owner)) {
                    try (final Connection connection = CoreSettings.getInstance().getConnection()) {
                        final String sql = "INSERT INTO dorveza_claims_blacklist (owner, blacklisted) VALUES (?, ?) ";

                        try (final PreparedStatement statement = connection.prepareStatement(sql)) {
                            statement.setString(1, owner.toString());
                            statement.setObject(2, u);
                            statement.executeUpdate();
                        }
                    } catch (SQLException throwables) {
                        throw new RuntimeException(throwables);
                    }
                }
            }
        });
    }
}
