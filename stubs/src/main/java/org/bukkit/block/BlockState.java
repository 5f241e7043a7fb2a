// Stand-in for the Bukkit API's BlockState (server API, 1.14 shape): only the members called.
package org.bukkit.block;

import org.bukkit.Material;

public interface BlockState {

    Block getBlock();

    Material getType();

    void setType(Material type);
}
