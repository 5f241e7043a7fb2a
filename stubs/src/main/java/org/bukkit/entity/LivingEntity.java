// Stand-in for the Bukkit API's LivingEntity (server API, 1.14 shape): only the members called.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {

    void setCollidable(boolean collidable);

    boolean isCollidable();
}
