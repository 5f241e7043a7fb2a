// Stand-in for the maker's core library's Localization: messages with & colour codes and %placeholders%.
package net.dorveza.DorvezaCore;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

public class Localization {

    private static final Localization INSTANCE = new Localization();

    public static Localization getInstance() {
        return INSTANCE;
    }

    // This stand-in reads no translation files, so every message is sent with its own default text
    // (two messages may share a key) and registering has nothing to load.
    public void registerMessages(String namespace, Message[] messages) {
    }

    public static class Message {

        private final String text;

        public Message(String key, String defaultText) {
            this.text = defaultText;
        }

        /** Colours the text, fills the placeholder pairs ("%a%", value, ...) and sends it one line at a time. */
        public void msg(CommandSender sender, String... pairs) {
            String filled = ChatColor.translateAlternateColorCodes('&', text);
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                filled = filled.replace(pairs[i], String.valueOf(pairs[i + 1]));
            }
            for (String line : filled.split("\n")) {
                sender.sendMessage(line);
            }
        }
    }

    public static class Global {
        public static final Message PLAYER_NOT_FOUND = new Message("player-not-found", "&cPlayer not found.");
    }
}
