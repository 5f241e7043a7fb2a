/*
 * Plugin entry point for the claims system. On load it registers an "unclaimable" WorldGuard
 * boolean flag. On enable it hooks into a Vault economy if one is present, registers the three
 * event listeners and merges config defaults. It then reads the table prefix and creates the
 * tables, then starts the claims store, messages, packet helpers, the command tree and
 * loaded-chunk data, plus a purge task when configured. The prefix must be read before
 * createTables, since the schema text is rewritten with it. On disable every claim is persisted,
 * and other classes reach this plugin through the static instance set in the constructor.
 */
package net.dorveza.skycadeclaims;

import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.BooleanFlag;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import net.dorveza.DorvezaCore.ConfigEntry;
import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.DorvezaCore.utility.ConfigBuilder;
import net.dorveza.skycadeclaims.command.ClaimCommand;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.LoadedChunkData;
import net.dorveza.skycadeclaims.listener.ClaimListener;
import net.dorveza.skycadeclaims.listener.PlayerListener;
import net.dorveza.skycadeclaims.listener.ProtectionListener;
import net.dorveza.skycadeclaims.util.Messages;
import net.dorveza.skycadeclaims.util.PacketUtil;
import net.dorveza.skycadeclaims.util.PurgeTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Claims plugin main class.
 */
public class DorvezaClaimsPlugin extends JavaPlugin {
    /**
     * Stays null when Vault is missing or no economy provider is registered, so callers of
     * getEconomy must handle null.
     */
    private static Economy econ = null;

    private static DorvezaClaimsPlugin instance;

    /**
     * The instance is stored on construction, so getInstance works before onLoad and onEnable run.
     */
    public DorvezaClaimsPlugin() {
        instance = this;
    }

    public static DorvezaClaimsPlugin getInstance() {
        return instance;
    }

    /**
     * Core setting in group "claims" with key "initial-max-blocks", defaulting to 5000; onEnable
     * registers it with CoreSettings.
     */
    public static final ConfigEntry<Integer> INITIAL_MAX_BLOCKS =
            new ConfigEntry<>("claims", "initial-max-blocks", 5000);

    /**
     * Assigned in onLoad; it stays null if registering the flag threw.
     */
    public static BooleanFlag UNCLAIMABLE;

    private String tablePrefix;

    @Override
    public void onLoad() {
        // Any Throwable is swallowed, including a NoClassDefFoundError when WorldGuard is absent
        // or a rejected registration, so loading continues without the flag.
        try {
            WorldGuard.getInstance().getFlagRegistry().register((UNCLAIMABLE = new BooleanFlag("unclaimable")));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onEnable() {
        super.onEnable();

        // The boolean result is ignored; on failure econ simply remains null.
        setupEconomy();

        Bukkit.getPluginManager().registerEvents(new ClaimListener(), this);
        Bukkit.getPluginManager().registerEvents(new ProtectionListener(), this);
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);

        // The defaults are merged into config.yml on disk, and reloadConfig then makes getConfig
        // see the updated file; a fresh install gets tablePrefix "dorveza_claims".
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("tablePrefix", "dorveza_claims");
        new ConfigBuilder(this).updateConfig(new File(getDataFolder(), "config.yml"), defaults);
        this.reloadConfig();
        this.tablePrefix = getConfig().getString("tablePrefix");

        CoreSettings.getInstance().registerSetting(INITIAL_MAX_BLOCKS);

        // Tables are created before the claims store is first obtained and before the commands and
        // listeners can touch any data.
        createTables();
        Claims.getInstance();
        Messages.init();
        PacketUtil.init();

        new ClaimCommand();

        LoadedChunkData.init();

        // A missing "clear-old" key reads as false, so no purge task starts by default.
        if (getConfig().getBoolean("clear-old")) {
            new PurgeTask();
        }
    }

    /**
     * Runs schema.sql with the configured table prefix; every statement creates a table only if it
     * is missing.
     */
    private void createTables() {
        try (InputStream in = getResource("schema.sql");
             Connection connection = CoreSettings.getInstance().getConnection();
             Statement statement = connection.createStatement()) {
            // Every "{prefix}" in the script becomes the configured prefix, "dorveza_claims" by
            // default. Splitting on ';' means no statement may contain a semicolon inside a
            // literal, and blank pieces, such as the text after the last ';', are skipped.
            String schema = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{prefix}", tablePrefix);
            for (String sql : schema.split(";")) {
                if (!sql.isBlank()) {
                    statement.execute(sql);
                }
            }
        } catch (IOException | SQLException e) {
            // A read or SQL failure is rethrown unchecked, which aborts onEnable before the claims
            // store and commands are set up.
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns true only when the Vault plugin is installed and a non-null Economy provider is
     * registered.
     */
    private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }

        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager()
                .getRegistration(net.milkbowl.vault.economy.Economy.class);
        if (rsp == null) {
            return false;
        }

        econ = rsp.getProvider();
        return econ != null;
    }

    @Override
    public void onDisable() {
        super.onDisable();

        // Writes all in-memory claim state through the store on shutdown.
        Claims.getInstance().persistAll();
    }

    public static Economy getEconomy() {
        return econ;
    }

    public String getTablePrefix() {
        return tablePrefix;
    }
}
