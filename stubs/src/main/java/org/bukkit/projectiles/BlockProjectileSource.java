// Stand-in for the Bukkit API's BlockProjectileSource (server API, 1.14 shape): only the members called.
package org.bukkit.projectiles;

import org.bukkit.block.Block;

public interface BlockProjectileSource extends ProjectileSource {

    Block getBlock();
}
