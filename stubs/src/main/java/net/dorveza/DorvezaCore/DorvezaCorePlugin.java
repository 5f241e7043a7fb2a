// Stand-in for the maker's core library plug-in class: only the members the plug-in and the stand-in server call.
package net.dorveza.DorvezaCore;

import net.dorveza.DorvezaCore.guis.dynamicnew.DynamicGui;

import org.bukkit.plugin.java.JavaPlugin;

public class DorvezaCorePlugin extends JavaPlugin {

    private static DorvezaCorePlugin instance;

    public DorvezaCorePlugin() {
        instance = this;
    }

    public static DorvezaCorePlugin getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        getServer().getPluginManager().registerEvents(new DynamicGui.ClickListener(), this);
    }
}
