// Stand-in for the ProtocolLib plug-in's main class: present so the server lists ProtocolLib as a plug-in.
package com.comphenix.protocol;

import org.bukkit.plugin.java.JavaPlugin;

public class ProtocolLib extends JavaPlugin {
}
