// Stand-in for the Vault plug-in: registers an in-memory Economy service and the /eco give command.
package net.milkbowl.vault;

import java.util.List;
import java.util.Locale;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {
    private static final String USAGE = "Usage: /eco give <player> <amount>";

    @Override
    public void onEnable() {
        // Vault itself supplies no economy and relies on a separate economy plug-in; this stub
        // registers an in-memory one at Normal priority, so Economy lookups always find a
        // provider.
        Economy economy = new MemoryEconomy();
        Bukkit.getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
        Bukkit.getCommandMap().register("vault", new Command("eco", "Gives money", USAGE, List.of()) {
            @Override
            public boolean execute(CommandSender sender, String label, String[] args) {
                sender.sendMessage(give(economy, sender, args));
                return true;
            }
        });
    }

    private static String give(Economy economy, CommandSender sender, String[] args) {
        if (!sender.hasPermission("vault.eco")) {
            return "You don't have permission to give money.";
        }
        if (args.length != 3 || !args[0].equalsIgnoreCase("give")) {
            return USAGE;
        }
        double amount;
        try {
            amount = Double.parseDouble(args[2]);
        } catch (NumberFormatException e) {
            return USAGE;
        }
        OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);
        EconomyResponse response = economy.depositPlayer(player, amount);
        if (!response.transactionSuccess()) {
            return response.errorMessage + ".";
        }
        return String.format(Locale.ROOT, "Gave $%.2f to %s; balance $%.2f.", amount, player.getName(), response.balance);
    }
}
