// Stand-in for the Bukkit API's Event (server API, 1.14 shape): only the members the plug-in and the stand-in server call.
package org.bukkit.event;

public abstract class Event {

    public String getEventName() {
        return getClass().getSimpleName();
    }

    /** The list of the nearest class declaring one; a handler runs when its parameter type shares it. */
    public abstract HandlerList getHandlers();
}
