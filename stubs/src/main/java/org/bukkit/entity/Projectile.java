// Stand-in for the Bukkit API's Projectile (server API, 1.14 shape): only the members called.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity {

    ProjectileSource getShooter();

    void setShooter(ProjectileSource source);
}
