// Stand-in for WorldGuard's Bukkit plug-in: sets up WorldGuard and registers the /rg define and /rg flag commands.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private static final String USAGE = "Usage: /rg define <world> <id> <x1> <z1> <x2> <z2> | /rg flag <world> <id> <flag> <value>";

    @Override
    public void onLoad() {
        WorldGuard.getInstance().setup();
    }

    @Override
    public void onEnable() {
        Bukkit.getCommandMap().register("worldguard", new Command("region", "Manages regions", USAGE, List.of("rg")) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                sender.sendMessage(region(sender, args));
                return true;
            }
        });
    }

    private static String region(CommandSender sender, String[] args) {
        // One permission covers both subcommands here, while WorldGuard checks separate nodes such
        // as worldguard.region.define.
        if (!sender.hasPermission("worldguard.region")) {
            return "You don't have permission to manage regions.";
        }
        // WorldGuard's /rg define takes the area from the sender's WorldEdit selection and the
        // world from a -w option. Here the world and the x and z corners are typed as arguments
        // instead.
        boolean define = args.length == 7 && args[0].equalsIgnoreCase("define");
        if (!define && !(args.length == 5 && args[0].equalsIgnoreCase("flag"))) {
            return USAGE;
        }
        World world = Bukkit.getWorld(args[1]);
        if (world == null) {
            return "Unknown world: " + args[1];
        }
        RegionManager manager = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(world));
        String id = args[2];
        if (define) {
            if (manager.getRegion(id) != null) {
                return "Region " + id + " already exists.";
            }
            int[] c = new int[4];
            try {
                for (int i = 0; i < 4; i++) {
                    c[i] = Integer.parseInt(args[3 + i]);
                }
            } catch (NumberFormatException e) {
                return USAGE;
            }
            // Over the full 1.14 world height.
            manager.addRegion(new ProtectedCuboidRegion(id, BlockVector3.at(c[0], 0, c[1]), BlockVector3.at(c[2], 255, c[3])));
            return "Region " + id + " defined in " + world.getName() + " from " + c[0] + ", " + c[1] + " to " + c[2] + ", " + c[3] + ".";
        }
        ProtectedRegion region = manager.getRegion(id);
        if (region == null) {
            return "No region " + id + " in " + world.getName() + ".";
        }
        Flag<?> flag = WorldGuard.getInstance().getFlagRegistry().get(args[3]);
        if (flag == null) {
            return "Unknown flag: " + args[3];
        }
        try {
            setFlag(region, flag, args[4]);
        } catch (IllegalArgumentException e) {
            return e.getMessage();
        }
        return "Flag " + flag.getName() + " of region " + region.getId() + " set to " + region.getFlag(flag) + ".";
    }

    private static <V> void setFlag(ProtectedRegion region, Flag<V> flag, String input) {
        region.setFlag(flag, flag.parseInput(input));
    }
}
