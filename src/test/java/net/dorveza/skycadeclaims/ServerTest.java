package net.dorveza.skycadeclaims;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.dorveza.standin.StandInServer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the stand-in server in a new folder, with the plug-in loaded from the class path and its
 * own table prefix, and drives it by console lines.
 */
abstract class ServerTest {

    static File folder;
    static String prefix;
    static StandInServer server;

    @BeforeAll
    static void startServer() throws Exception {
        folder = Files.createTempDirectory("claims").toFile();
        prefix = "t" + Long.toHexString(System.nanoTime());
        config("");
        server = StandInServer.start(folder, true);
        query("DELETE FROM dorveza_claims_blacklist");
    }

    @AfterAll
    static void stopServer() {
        server.stop();
    }

    /** Writes the plug-in's config.yml: the table prefix and the given lines. */
    static void config(String lines) throws Exception {
        File config = new File(folder, "plugins/DorvezaClaims/config.yml");
        config.getParentFile().mkdirs();
        Files.writeString(config.toPath(), "tablePrefix: " + prefix + "\n" + lines);
    }

    static void restart() {
        server.stop();
        server = StandInServer.start(folder, true);
    }

    /** Runs the console lines and gives what the server printed meanwhile. */
    static String run(String... lines) {
        int mark = server.output().size();
        for (String line : lines) {
            server.run(line);
        }
        return String.join("\n", server.output().subList(mark, server.output().size()));
    }

    static void assertSaw(String output, String... texts) {
        for (String text : texts) {
            assertTrue(output.contains(text), "expected \"" + text + "\" in:\n" + output);
        }
    }

    static void assertNotSaw(String output, String... texts) {
        for (String text : texts) {
            assertTrue(!output.contains(text), "did not expect \"" + text + "\" in:\n" + output);
        }
    }

    /** Three right-clicks with a golden shovel at ground level: corner, corner, confirm. */
    static String claim(String player, int x1, int z1, int x2, int z2) {
        return run(player + " hold GOLDEN_SHOVEL", player + " right " + x1 + " 63 " + z1,
                player + " right " + x2 + " 63 " + z2, player + " right " + x2 + " 63 " + z2, player + " hold AIR", "wait 1");
    }

    /** The UUID the stand-in server gives the player of that name. */
    static String uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Runs SQL ({p} is the table prefix) and gives the rows, columns joined by spaces. */
    static List<String> query(String sql, Object... params) throws Exception {
        String url = System.getenv().getOrDefault("DB_URL", "jdbc:mariadb://localhost:3306/dorveza");
        try (Connection connection = DriverManager.getConnection(url, System.getenv().getOrDefault("DB_USER", "dorveza"),
                System.getenv().getOrDefault("DB_PASSWORD", "dorveza"));
             PreparedStatement statement = connection.prepareStatement(sql.replace("{p}", prefix))) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            List<String> rows = new ArrayList<>();
            if (statement.execute()) {
                ResultSet resultSet = statement.getResultSet();
                while (resultSet.next()) {
                    List<String> row = new ArrayList<>();
                    for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
                        row.add(resultSet.getString(i));
                    }
                    rows.add(String.join(" ", row));
                }
            }
            return rows;
        }
    }
}
