// Stand-in for the Bukkit API's block Action (server API, 1.14 shape).
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK, PHYSICAL
}
