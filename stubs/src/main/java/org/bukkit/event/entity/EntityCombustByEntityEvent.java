// Stand-in for the Bukkit API's EntityCombustByEntityEvent (server API, 1.14 shape): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityCombustByEntityEvent extends EntityCombustEvent {
    private final Entity combuster;

    public EntityCombustByEntityEvent(Entity combuster, Entity combustee) {
        super(combustee);
        this.combuster = combuster;
    }

    public Entity getCombuster() {
        return combuster;
    }
}
