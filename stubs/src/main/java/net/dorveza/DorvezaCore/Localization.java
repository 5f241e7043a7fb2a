// Stand-in for the maker's core library's Localization: messages with & colour codes and %placeholders%.
package net.dorveza.DorvezaCore;

import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.CommandSender;

public class Localization {

    private static final Localization INSTANCE = new Localization();

    public static Localization getInstance() {
        return INSTANCE;
    }

    private final Map<String, Map<String, String>> texts = new HashMap<>();

    // This stand-in reads no translation files: a key's text is the default it was first registered
    // with, kept per namespace, and every message registered under that key sends it. A message
    // never registered sends its own default.
    public void registerMessages(String namespace, Message[] messages) {
        Map<String, String> keyed = texts.computeIfAbsent(namespace, n -> new HashMap<>());
        for (Message message : messages) {
            message.text = keyed.computeIfAbsent(message.key, k -> message.text);
        }
    }

    public static class Message {

        private final String key;
        private String text;

        public Message(String key, String defaultText) {
            this.key = key;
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
