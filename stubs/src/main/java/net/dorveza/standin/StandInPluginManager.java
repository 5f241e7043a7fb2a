// Stand-in server: the plug-ins and event dispatch (@EventHandler methods by EventPriority, as Bukkit does it).
package net.dorveza.standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

final class StandInPluginManager implements PluginManager {

    private record Handler(Listener listener, Method method, EventHandler info, HandlerList list, Plugin plugin) {
    }

    private final StandInServer server;
    final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    StandInPluginManager(StandInServer server) {
        this.server = server;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    // Like Bukkit: public and declared methods, each registered in the handler list its event type resolves to.
    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
        methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
        List<Handler> added = new ArrayList<>();
        for (Method method : methods) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info == null || method.isBridge() || method.getParameterCount() != 1
                    || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                continue;
            }
            method.setAccessible(true);
            added.add(new Handler(listener, method, info, handlerList(method.getParameterTypes()[0]), plugin));
        }
        added.sort(Comparator.comparing(h -> h.method.getName()));
        handlers.addAll(added);
        handlers.sort(Comparator.comparingInt(h -> h.info.priority().getSlot()));
    }

    private static HandlerList handlerList(Class<?> type) {
        try {
            return (HandlerList) type.getMethod("getHandlerList").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No static getHandlerList method in " + type.getName(), e);
        }
    }

    @Override
    public void callEvent(Event event) {
        HandlerList list = event.getHandlers();
        for (Handler handler : List.copyOf(handlers)) {
            if (handler.list != list || !handler.method.getParameterTypes()[0].isInstance(event)
                    || handler.info.ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                server.error("Could not pass event " + event.getEventName() + " to " + handler.plugin.getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
