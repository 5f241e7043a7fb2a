// Stand-in for the Bukkit API's RegisteredServiceProvider (server API, 1.14 shape): only the members called.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {

    private final T provider;
    private final ServicePriority priority;

    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.provider = provider;
        this.priority = priority;
    }

    public T getProvider() {
        return provider;
    }

    public ServicePriority getPriority() {
        return priority;
    }
}
