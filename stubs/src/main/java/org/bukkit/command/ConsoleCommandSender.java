// Stand-in for the Bukkit API's ConsoleCommandSender (server API, 1.14 shape).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
