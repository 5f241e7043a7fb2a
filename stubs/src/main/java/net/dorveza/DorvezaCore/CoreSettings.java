// Stand-in for the maker's core library's CoreSettings: settings.yml of the core and the database connection.
package net.dorveza.DorvezaCore;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

import net.dorveza.DorvezaCore.utility.ConfigBuilder;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;

public class CoreSettings {

    private static final CoreSettings INSTANCE = new CoreSettings();

    private File loadedFile;
    private long loadedStamp;
    private Map<?, ?> values = Map.of();

    public static CoreSettings getInstance() {
        return INSTANCE;
    }

    /** Writes the entry's default into settings.yml when the key is missing there. */
    public void registerSetting(ConfigEntry<?> entry) {
        new ConfigBuilder(DorvezaCorePlugin.getInstance()).updateConfig(file(), Map.of(entry.getPath(), entry.getDefault()));
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(env("DB_URL", "jdbc:mariadb://localhost:3306/dorveza"),
                env("DB_USER", "dorveza"), env("DB_PASSWORD", "dorveza"));
    }

    // The file is read again whenever it (or the server folder) changed since the last read.
    Object get(String section, String key) {
        File file = file();
        if (!file.equals(loadedFile) || file.lastModified() != loadedStamp) {
            loadedFile = file;
            loadedStamp = file.lastModified();
            values = Map.of();
            if (file.isFile()) {
                try (Reader reader = new FileReader(file)) {
                    Object loaded = new Yaml().load(reader);
                    if (loaded instanceof Map<?, ?> map) {
                        values = map;
                    }
                } catch (IOException e) {
                    throw new IllegalStateException("Cannot read " + file, e);
                }
            }
        }
        return values.get(section) instanceof Map<?, ?> map ? map.get(key) : null;
    }

    private static File file() {
        return new File(Bukkit.getWorldContainer(), "plugins/DorvezaCore/settings.yml");
    }

    private static String env(String name, String fallback) {
        String value = System.getenv(name);
        return value == null || value.isEmpty() ? fallback : value;
    }
}
