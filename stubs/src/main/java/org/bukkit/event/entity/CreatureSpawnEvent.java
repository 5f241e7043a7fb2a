// Stand-in for the Bukkit API's CreatureSpawnEvent (server API, 1.14 shape): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.LivingEntity;

public class CreatureSpawnEvent extends EntitySpawnEvent {
    public CreatureSpawnEvent(LivingEntity spawnee) {
        super(spawnee);
    }
}
