// Stand-in for the maker's core library's ConfigBuilder: merges missing default keys into a YAML file.
package net.dorveza.DorvezaCore.utility;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class ConfigBuilder {

    private final Plugin plugin;

    public ConfigBuilder(Plugin plugin) {
        this.plugin = plugin;
    }

    /** Keys are dotted paths ("claims.limit" nests limit under claims); present values are kept. */
    @SuppressWarnings("unchecked")
    public void updateConfig(File file, Map<String, Object> defaults) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Yaml yaml = new Yaml(options);
        try {
            Map<String, Object> root = null;
            if (file.isFile()) {
                try (Reader reader = new FileReader(file)) {
                    root = yaml.load(reader);
                }
            }
            boolean changed = root == null;
            if (root == null) {
                root = new LinkedHashMap<>();
            }
            for (Map.Entry<String, Object> entry : defaults.entrySet()) {
                String[] path = entry.getKey().split("\\.");
                Map<String, Object> section = root;
                for (int i = 0; i < path.length - 1; i++) {
                    section = (Map<String, Object>) section.computeIfAbsent(path[i], k -> new LinkedHashMap<>());
                }
                if (!section.containsKey(path[path.length - 1])) {
                    section.put(path[path.length - 1], entry.getValue());
                    changed = true;
                }
            }
            if (changed) {
                file.getParentFile().mkdirs();
                try (Writer writer = new FileWriter(file)) {
                    yaml.dump(root, writer);
                }
            }
        } catch (IOException e) {
            plugin.getLogger().warning("Cannot update " + file + ": " + e);
        }
    }
}
