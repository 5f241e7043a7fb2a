// Stand-in for the Bukkit API's CommandSender (server API, 1.14 shape; hasPermission from Permissible): only the members called.
package org.bukkit.command;

public interface CommandSender {

    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
