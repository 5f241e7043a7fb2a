// Stand-in for the Bukkit API's HandlerList (server API, 1.14 shape): a marker; the stand-in server keeps the handlers.
package org.bukkit.event;

public class HandlerList {
}
