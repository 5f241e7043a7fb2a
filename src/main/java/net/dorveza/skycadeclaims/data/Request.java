/*
 * Keeps an in-memory registry of pending claim invites and join requests, keyed by a
 * counter-assigned id. makeRequest refuses a second request with the same type, sender, receiver
 * and region id, returning null, and otherwise registers it. send gives the receiver a chat
 * message whose clickable ACCEPT and REJECT parts run the claim accept and reject commands with
 * that id. Requests stay registered until remove is called, so callers answering one must remove
 * it themselves.
 */
package net.dorveza.skycadeclaims.data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Request {

    private static Map<Integer, Request> requests = new HashMap<>();

    /**
     * Callers must check for null, which means an identical request is still pending.
     */
    public static Request makeRequest(Type type, UUID sender, UUID receiver, int regionId) {
        if (requests.values().stream().anyMatch(r -> r.type == type && r.sender.equals(sender)
                && r.receiver.equals(receiver) && r.regionId == regionId)) {
            return null;
        }
        Request request = new Request(type, sender, receiver, regionId);
        requests.put(request.requestId, request);
        return request;
    }

    private static int lastRequest = 0;

    /**
     * Ids start at 0 and are taken when the object is built, so each registered request gets the
     * next number.
     */
    private int requestId = Request.lastRequest++;
    private Type type;
    private UUID sender;
    private UUID receiver;
    private int regionId;

    public static Collection<Request> getRequestsTo(UUID receiver) {
        return requests.values().stream().filter(r -> r.receiver.equals(receiver)).collect(Collectors.toList());
    }

    private Request(Type type, UUID sender, UUID receiver, int regionId) {
        this.type = type;
        this.sender = sender;
        this.receiver = receiver;
        this.regionId = regionId;
    }

    public static Request get(int requestId) {
        return requests.getOrDefault(requestId, null);
    }

    public Type getType() {
        return type;
    }

    public UUID getSender() {
        return sender;
    }

    public UUID getReceiver() {
        return receiver;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getRequestId() {
        return requestId;
    }

    /**
     * Does nothing unless both players are online; the request stays registered either way.
     */
    public void send() {
        Player sender = Bukkit.getPlayer(this.sender);
        Player receiver = Bukkit.getPlayer(this.receiver);
        if (sender == null || receiver == null || !receiver.isOnline()) {
            return;
        }
        // bold(false) is needed because formatting carries over from ACCEPT to later parts; REJECT
        // turns it back on.
        receiver.spigot().sendMessage(
                new ComponentBuilder(sender.getName() + " " + type.getMessage() + "! ").color(ChatColor.YELLOW)
                        .append("Click here to ").color(ChatColor.AQUA)
                        .append("ACCEPT").color(ChatColor.GREEN).bold(true)
                        .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/claim accept " + getRequestId()))
                        .append(" or ").color(ChatColor.AQUA).bold(false)
                        .append("REJECT").bold(true)
                        .event(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/claim reject " + getRequestId()))
                        .create());
    }

    public void remove() {
        requests.remove(requestId);
    }

    public static enum Type {

        INVITE("invited you to their claim"), JOIN("requested to join your claim");

        private final String message;

        Type(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
