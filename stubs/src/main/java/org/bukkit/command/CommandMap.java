// Stand-in for the Bukkit API's CommandMap (server API, 1.14 shape): only the members called.
package org.bukkit.command;

public interface CommandMap {

    boolean register(String fallbackPrefix, Command command);

    boolean dispatch(CommandSender sender, String commandLine);

    Command getCommand(String name);
}
