// Stand-in server: entities as plain objects kept by their world (players extend this too).
package net.dorveza.standin;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.projectiles.ProjectileSource;

class StandInEntity implements Entity {

    private final EntityType type;
    private final UUID id;
    protected Location location;
    private boolean collidable = true;

    StandInEntity(EntityType type, UUID id, Location location) {
        this.type = type;
        this.id = id;
        this.location = location.clone();
    }

    // The kind is chosen by the type's name, so only the EntityType constants that exist are needed.
    static StandInEntity create(Location location, EntityType type) {
        UUID id = UUID.randomUUID();
        return switch (type.name()) {
            case "PLAYER" -> throw new IllegalArgumentException("Players join, they are not spawned");
            case "MINECART_HOPPER" -> new Hopper(type, id, location);
            case "BOAT" -> new BoatEntity(type, id, location);
            case "ITEM_FRAME" -> new Frame(type, id, location);
            case "ARMOR_STAND" -> new Stand(type, id, location);
            case "SPLASH_POTION" -> new Potion(type, id, location);
            default -> new Living(type, id, location);
        };
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    @Override
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        return getWorld().getNearbyEntities(location, x, y, z).stream().filter(e -> e != this).toList();
    }

    @Override
    public void remove() {
        ((StandInWorld) getWorld()).entities.remove(this);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return type.name();
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    public void setCollidable(boolean collidable) {
        this.collidable = collidable;
    }

    public boolean isCollidable() {
        return collidable;
    }

    static class Living extends StandInEntity implements LivingEntity {
        Living(EntityType type, UUID id, Location location) {
            super(type, id, location);
        }
    }

    static final class Stand extends Living implements ArmorStand {
        Stand(EntityType type, UUID id, Location location) {
            super(type, id, location);
        }
    }

    static final class Hopper extends StandInEntity implements HopperMinecart {
        Hopper(EntityType type, UUID id, Location location) {
            super(type, id, location);
        }
    }

    static final class BoatEntity extends StandInEntity implements Boat {
        BoatEntity(EntityType type, UUID id, Location location) {
            super(type, id, location);
        }
    }

    static final class Frame extends StandInEntity implements ItemFrame {
        Frame(EntityType type, UUID id, Location location) {
            super(type, id, location);
        }
    }

    static final class Potion extends StandInEntity implements ThrownPotion {

        private ProjectileSource shooter;

        Potion(EntityType type, UUID id, Location location) {
            super(type, id, location);
        }

        @Override
        public ProjectileSource getShooter() {
            return shooter;
        }

        @Override
        public void setShooter(ProjectileSource shooter) {
            this.shooter = shooter;
        }
    }
}
