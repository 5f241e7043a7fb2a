// Stand-in server: the command map; names and aliases are case-insensitive, and a taken name stays with its first owner.
package net.dorveza.standin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;

final class StandInCommandMap implements CommandMap {

    private final Map<String, Command> known = new HashMap<>();

    @Override
    public boolean register(String fallbackPrefix, Command command) {
        String name = command.getName().toLowerCase(Locale.ROOT);
        known.put(fallbackPrefix.toLowerCase(Locale.ROOT).trim() + ":" + name, command);
        command.getAliases().forEach(alias -> known.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        return known.putIfAbsent(name, command) == null;
    }

    @Override
    public Command getCommand(String name) {
        return known.get(name.toLowerCase(Locale.ROOT));
    }

    /** False when no such command; an exception in the command is thrown on. */
    @Override
    public boolean dispatch(CommandSender sender, String commandLine) {
        String[] args = commandLine.split(" ");
        Command command = args.length == 0 ? null : getCommand(args[0]);
        if (command == null) {
            return false;
        }
        command.execute(sender, args[0], Arrays.copyOfRange(args, 1, args.length));
        return true;
    }
}
