/*
 * Checks rules the plug-in applies across the whole server. The tests spawn entities in the world
 * that ServerTest starts, fire Bukkit events straight through the plugin manager and then read the
 * result back from the entities, events or players. Hopper minecarts are removed on spawn and on
 * chunk load, and cannot be dispensed. Mobs named in spawner events stop colliding. Changing
 * worlds takes flight away from players who are not vanished.
 */
package net.dorveza.skycadeclaims;

import java.lang.reflect.Proxy;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerRulesTest extends ServerTest {

    @Test
    void hopperMinecartsAreRemovedAtSpawnAndChunkLoadAndNeverDispensed() {
        World world = Bukkit.getWorld("world");
        world.getBlockAt(0, 63, 0);
        // spawnEntity hands back the cart, but the plug-in removes it at spawn, so the world's
        // entity list no longer holds it. The boat below shows that other entity types stay.
        assertFalse(world.getEntities().contains(world.spawnEntity(new Location(world, 0, 64, 0), EntityType.MINECART_HOPPER)));
        Entity boat = world.spawnEntity(new Location(world, 1, 64, 0), EntityType.BOAT);
        assertTrue(world.getEntities().contains(boat));
        // A cart saved in a chunk before the rule: the chunk loads with it, and no spawn event runs.
        boolean[] removed = {false};
        // The handler stores in removed[0] whether the latest call on the cart was remove. Any
        // later call resets it to false, so the check passes only if remove is the last call the
        // listener makes on the cart.
        HopperMinecart saved = (HopperMinecart) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{HopperMinecart.class}, (proxy, method, args) -> removed[0] = method.getName().equals("remove"));
        // getWorld gives the real world. Every other call, getEntities among them, gives a
        // one-element array holding the saved cart.
        Chunk chunk = (Chunk) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Chunk.class},
                (proxy, method, args) -> method.getName().equals("getWorld") ? world : new Entity[]{saved});
        Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk));
        assertTrue(removed[0]);

        // The dispensed item decides the outcome: a hopper minecart is cancelled, while the arrow
        // below goes through from the same block.
        BlockDispenseEvent dispense = new BlockDispenseEvent(world.getBlockAt(0, 64, 0), new ItemStack(Material.HOPPER_MINECART));
        Bukkit.getPluginManager().callEvent(dispense);
        assertTrue(dispense.isCancelled());
        dispense = new BlockDispenseEvent(world.getBlockAt(0, 64, 0), new ItemStack(Material.ARROW));
        Bukkit.getPluginManager().callEvent(dispense);
        assertFalse(dispense.isCancelled());
    }

    @Test
    void spawnerMobsDoNotCollide() {
        World world = Bukkit.getWorld("world");
        LivingEntity spawned = (LivingEntity) world.spawnEntity(new Location(world, 5, 64, 5), EntityType.SHEEP);
        LivingEntity other = (LivingEntity) world.spawnEntity(new Location(world, 6, 64, 5), EntityType.SHEEP);
        // Only the first sheep goes through the spawner event. The second one, spawned the same
        // way, stays collidable and so shows that the rule is tied to the event.
        Bukkit.getPluginManager().callEvent(new SpawnerSpawnEvent(spawned));
        assertFalse(spawned.isCollidable());
        assertTrue(other.isCollidable());
    }

    @Test
    void changingWorldsTurnsFlightOffUnlessVanished() {
        // Kim vanishes before the loop, so Kim is the only player expected to keep flight.
        run("join Joe", "join Kim", "Kim vanish");
        for (String name : new String[] {"Joe", "Kim"}) {
            Player player = Bukkit.getPlayer(name);
            player.setAllowFlight(true);
            player.setFlying(true);
            run(name + " tp world_nether 0 64 0", "wait 1");
            // Both players had flight allowed and switched on before the teleport to world_nether.
            // Afterwards both values should be true for Kim and false for Joe.
            assertEquals(name.equals("Kim"), player.isFlying(), name);
            assertEquals(name.equals("Kim"), player.getAllowFlight(), name);
        }
    }
}
