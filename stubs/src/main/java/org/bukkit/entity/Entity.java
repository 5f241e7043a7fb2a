// Stand-in for the Bukkit API's Entity (server API, 1.14 shape; a CommandSender as in Bukkit): only the members called.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Entity extends CommandSender {

    Location getLocation();

    World getWorld();

    boolean teleport(Location location);

    List<Entity> getNearbyEntities(double x, double y, double z);

    void remove();

    UUID getUniqueId();

    EntityType getType();
}
