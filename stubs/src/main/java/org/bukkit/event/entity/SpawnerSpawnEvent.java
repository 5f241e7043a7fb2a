// Stand-in for the Bukkit API's SpawnerSpawnEvent (server API, 1.14 shape): only the members the plug-in calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class SpawnerSpawnEvent extends EntitySpawnEvent {
    public SpawnerSpawnEvent(Entity spawnee) {
        super(spawnee);
    }
}
