// Stand-in for the maker's core library's DorvezaCommand: root commands in the command map, with subcommands.
package net.dorveza.DorvezaCore.utility.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.dorveza.DorvezaCore.utility.command.addons.NoConsole;
import net.dorveza.DorvezaCore.utility.command.addons.Permissible;
import net.dorveza.DorvezaCore.utility.command.addons.SubCommand;
import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public abstract class DorvezaCommand {

    private final String name;
    private final List<String> aliases;
    private final Map<String, DorvezaCommand> subCommands = new HashMap<>();

    public DorvezaCommand(String name) {
        this(name, "", new ArrayList<>());
    }

    public DorvezaCommand(String name, List<String> aliases) {
        this(name, "", aliases);
    }

    /** A class without @SubCommand registers itself as a root command here. */
    public DorvezaCommand(String name, String description, List<String> aliases) {
        this.name = name;
        this.aliases = aliases;
        if (!getClass().isAnnotationPresent(SubCommand.class)) {
            Bukkit.getCommandMap().register("dorveza", new Command(name, description, "/" + name, new ArrayList<>(aliases)) {
                @Override
                public boolean execute(CommandSender sender, String label, String[] args) {
                    run(sender, args);
                    return true;
                }
            });
        }
    }

    public abstract void onCommand(CommandSender sender, String[] args);

    public void addSubCommands(DorvezaCommand... commands) {
        for (DorvezaCommand command : commands) {
            subCommands.put(command.name.toLowerCase(Locale.ROOT), command);
            for (String alias : command.aliases) {
                subCommands.put(alias.toLowerCase(Locale.ROOT), command);
            }
        }
    }

    // This command's checks come first; then a first argument naming a subcommand hands the rest to it.
    private void run(CommandSender sender, String[] args) {
        Permissible permissible = getClass().getAnnotation(Permissible.class);
        if (permissible != null && !sender.hasPermission(permissible.value())) {
            sender.sendMessage(ChatColor.RED + "You don't have permission to use this command.");
            return;
        }
        if (getClass().isAnnotationPresent(NoConsole.class) && !(sender instanceof Player)) {
            sender.sendMessage(ChatColor.RED + "Only players can use this command.");
            return;
        }
        DorvezaCommand sub = args.length > 0 ? subCommands.get(args[0].toLowerCase(Locale.ROOT)) : null;
        if (sub != null) {
            sub.run(sender, Arrays.copyOfRange(args, 1, args.length));
        } else {
            onCommand(sender, args);
        }
    }
}
