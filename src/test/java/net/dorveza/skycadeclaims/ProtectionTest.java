/*
 * Checks that claims stop outsiders from building, using items and blocks, setting homes, handling
 * entities and fighting. The owner, team members, subclaim members and active bypassers get
 * through. Some tests drive scripted player commands and read the output. Others build Bukkit
 * events directly and pass them to cancelled, which fires each event to the listeners and reports
 * whether it ends up cancelled. A chunk's claim data must have loaded before actions there are
 * judged.
 */
package net.dorveza.skycadeclaims;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.projectiles.BlockProjectileSource;
import org.junit.jupiter.api.Test;
import org.spigotmc.event.entity.EntityMountEvent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ProtectionTest extends ServerTest {

    /**
     * Only Cancellable events may be passed, since the cast throws ClassCastException for any
     * other.
     */
    static boolean cancelled(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    @Test
    void aStrangerCanNeitherBuildUseNorSetHomeInAClaim() {
        run("join Alice dorveza.claims.claim", "join Sam", "wait 2");
        claim("Alice", 10, 10, 20, 20);
        // Alice's chest at (11, 64, 11) is what Sam's right-click and chest-shop attempt aim at.
        String out = run("Alice place 11 64 11 CHEST", "Sam break 12 63 12", "Sam place 12 64 12 DIRT",
                "Sam right 11 64 11", "Sam hold WATER_BUCKET", "Sam right 13 63 13", "Sam hold AIR", "Sam shop 11 64 11",
                "Sam /sethome", "Sam tp 15 64 15", "Sam /sethome", "Alice break 12 63 12");
        assertSaw(out, "[Sam] You cannot build or break blocks in Alice's claims!", "(cancelled: Sam break 12 63 12)",
                "(cancelled: Sam place 12 64 12 DIRT)", "(cancelled: Sam right 11 64 11)",
                "[Sam] You cannot use this item in Alice's claims!", "(cancelled: Sam right 13 63 13)",
                "[Sam] Cannot set a chest shop here!", "(cancelled: Sam shop 11 64 11)",
                "[Sam] You cannot set home in Alice's claims!", "(cancelled: Sam /sethome)", "[Sam] sees AIR at world 12 63 12");
        // Outside the claim /sethome passes on (to an unknown command here).
        assertEquals(1, out.split("cancelled: Sam /sethome", -1).length - 1, out);
        // Alice's closing break lands and shows AIR, and Sam's DIRT never appears.
        assertNotSaw(out, "sees DIRT", "(cancelled: Alice");
    }

    @Test
    void ownerTeamSubclaimMembersAndBypassersMayBuild() {
        run("join Bea dorveza.claims.claim", "join Tom dorveza.claims.claim", "join Sue", "join Ray",
                "join Val dorveza.claims.claim dorveza.claims.bypass", "wait 2");
        claim("Bea", 200, 200, 220, 220);
        // The invite is sent from inside the claim, and the accept id is then read from its click
        // marker.
        String invite = run("Bea tp 210 64 210", "Bea /claim invite Tom", "wait 1");
        Matcher m = Pattern.compile("\\[click: /claim accept (\\d+)]").matcher(invite);
        assertTrue(m.find(), invite);
        // Bea's shovel clicks at (202, 202) and (205, 205) make a subclaim with Sue as its member.
        // Sue may therefore break at 205 but not at 206, just outside it.
        run("Tom /claim accept " + m.group(1), "wait 1",
                "Bea hold IRON_SHOVEL", "Bea right 202 63 202", "Bea right 205 63 205", "Bea say Sue", "Bea hold AIR", "wait 1");
        // Tom passes as a team member, Ray has no rights, and Val is refused until he toggles
        // /claim bypass.
        String out = run("Bea break 201 63 201", "Tom break 215 63 215", "Sue break 205 63 205", "Sue break 206 63 206",
                "Ray break 203 63 203", "Val break 211 63 211", "Val /claim bypass", "Val break 212 63 212");
        assertSaw(out, "[Bea] sees AIR at world 201 63 201", "[Bea] sees AIR at world 215 63 215",
                "[Bea] sees AIR at world 205 63 205", "(cancelled: Sue break 206 63 206)", "(cancelled: Ray break 203 63 203)",
                "(cancelled: Val break 211 63 211)", "[Bea] sees AIR at world 212 63 212");
        assertNotSaw(out, "cancelled: Bea", "cancelled: Tom", "cancelled: Sue break 205", "cancelled: Val break 212");
    }

    @Test
    void someBlocksAndItemsNeedOwnerOrTeamAndListedItemsAreCheckedWhereThePlayerStands() {
        run("join Ivy dorveza.claims.claim", "join Sid", "join Sal", "wait 2");
        claim("Ivy", 400, 400, 420, 420);
        // Ivy adds Sid to the subclaim from (402, 402) to (406, 406) and places the blocks tested
        // below. The fence gate at (410, 410) lies outside that subclaim.
        run("Ivy hold IRON_SHOVEL", "Ivy right 402 63 402", "Ivy right 406 63 406", "Ivy say Sid", "Ivy hold AIR", "wait 1",
                "Ivy place 403 64 403 DRAGON_EGG", "Ivy place 404 64 404 POTTED_POPPY", "Ivy place 410 64 410 OAK_FENCE_GATE");
        String out = run("Sid right 403 64 403", "Sid right 404 64 404", "Sid hold BONE_MEAL", "Sid right 405 63 405",
                "Sid hold WATER_BUCKET", "Sid right 406 63 406", "Sid hold AIR",
                "Sal right 412 63 412", "Sal right 410 64 410", "Sal tp 415 64 415", "Sal hold EGG", "Sal right 430 63 430");
        // Sid, a subclaim member, is refused exactly three times: the dragon egg, the flower pot
        // and the bone meal need owner or team. His water bucket inside the subclaim still passes.
        assertEquals(3, out.split("\\[Sid] You can't interact with Ivy's claim!", -1).length - 1, out);
        // Sal's plain click on ground at 412 passes while the fence gate is refused. His egg, used
        // from inside the claim, is refused even though the clicked block at 430 lies outside it.
        assertSaw(out, "(cancelled: Sid right 403 64 403)", "(cancelled: Sid right 404 64 404)",
                "(cancelled: Sid right 405 63 405)", "(cancelled: Sal right 410 64 410)",
                "[Sal] You cannot use this item in Ivy's claims!", "(cancelled: Sal right 430 63 430)");
        assertNotSaw(out, "cancelled: Sid right 406", "cancelled: Sal right 412");

        World world = Bukkit.getWorld("world");
        // Sal is an outsider at (411, 63, 411), while Sid may empty a bucket at (403, 63, 403)
        // inside his subclaim.
        assertTrue(cancelled(new PlayerBucketEmptyEvent(Bukkit.getPlayer("Sal"), world.getBlockAt(411, 63, 411))));
        assertFalse(cancelled(new PlayerBucketEmptyEvent(Bukkit.getPlayer("Sid"), world.getBlockAt(403, 63, 403))));
    }

    @Test
    void entitiesHangingsAndVehiclesInAClaimNeedBuildRights() {
        run("join Ona dorveza.claims.claim", "join Sly", "wait 2");
        claim("Ona", 600, 600, 620, 620);
        run("Ona tp 610 64 610", "Sly tp 611 64 611");
        World world = Bukkit.getWorld("world");
        // All tested entities are inside Ona's claim. The boat starts at (615, 64, 615), away from
        // the frame, for the hanging check below.
        Location at = new Location(world, 612, 64, 612);
        Entity sheep = world.spawnEntity(at, EntityType.SHEEP);
        ArmorStand stand = (ArmorStand) world.spawnEntity(at, EntityType.ARMOR_STAND);
        Boat boat = (Boat) world.spawnEntity(new Location(world, 615, 64, 615), EntityType.BOAT);
        ItemFrame frame = (ItemFrame) world.spawnEntity(at, EntityType.ITEM_FRAME);
        for (String name : List.of("Sly", "Ona")) {
            Player player = Bukkit.getPlayer(name);
            // Ten actions on a sheep, an armor stand, an item frame and a boat are each fired once
            // per player.
            List<Boolean> refused = List.of(cancelled(new EntityDamageByEntityEvent(player, sheep)),
                    cancelled(new PlayerShearEntityEvent(player, sheep)), cancelled(new PlayerFishEvent(player, sheep)),
                    cancelled(new EntityCombustByEntityEvent(player, sheep)), cancelled(new EntityMountEvent(player, sheep)),
                    cancelled(new PlayerInteractEntityEvent(player, sheep)),
                    cancelled(new PlayerArmorStandManipulateEvent(player, stand)),
                    cancelled(new HangingPlaceEvent(frame, player, at.getBlock())),
                    cancelled(new HangingBreakByEntityEvent(frame, player)), cancelled(new VehicleDamageEvent(boat, player)));
            // distinct() leaves one element only when all ten results agree: all true for the
            // outsider Sly and all false for the owner Ona.
            assertEquals(List.of(name.equals("Sly")), refused.stream().distinct().toList(), name + ": " + refused);
        }
        // An item frame in a claim is kept when a boat is right at it.
        assertFalse(cancelled(new HangingBreakEvent(frame)));
        boat.teleport(at);
        assertTrue(cancelled(new HangingBreakEvent(frame)));
    }

    @Test
    void noPvpInAnyClaimAndProjectilesCountAsTheirShooter() {
        run("join Pia dorveza.claims.claim", "join Pat", "wait 2");
        claim("Pia", 800, 800, 820, 820);
        run("Pia tp 810 64 810", "Pat tp 811 64 811");
        World world = Bukkit.getWorld("world");
        Player pia = Bukkit.getPlayer("Pia");
        Player pat = Bukkit.getPlayer("Pat");
        // Pia owns the claim, yet she still cannot hurt Pat inside it.
        assertTrue(cancelled(new EntityDamageByEntityEvent(pia, pat)));
        Entity sheep = world.spawnEntity(new Location(world, 812, 64, 812), EntityType.SHEEP);
        ThrownPotion potion = (ThrownPotion) world.spawnEntity(new Location(world, 812, 64, 812), EntityType.SPLASH_POTION);
        // With Pat as shooter the potion counts as Pat, so its damage to the sheep and its splash
        // are both refused, and the refused potion is gone from the world.
        potion.setShooter(pat);
        assertTrue(cancelled(new EntityDamageByEntityEvent(potion, sheep)));
        assertTrue(cancelled(new PotionSplashEvent(potion)));
        assertFalse(world.getEntities().contains(potion));

        // A dispenser's potion may land in its own claim only.
        ThrownPotion dispensed = (ThrownPotion) world.spawnEntity(new Location(world, 812, 64, 812), EntityType.SPLASH_POTION);
        // The dispenser block at (801, 64, 801) is inside the claim's 800 to 820 range, while
        // (799, 64, 801) is just outside it.
        dispensed.setShooter((BlockProjectileSource) () -> world.getBlockAt(801, 64, 801));
        assertFalse(cancelled(new PotionSplashEvent(dispensed)));
        dispensed.setShooter((BlockProjectileSource) () -> world.getBlockAt(799, 64, 801));
        assertTrue(cancelled(new PotionSplashEvent(dispensed)));
        // A mob's potion, or one with no shooter, lands anywhere.
        int mark = server.output().size();
        dispensed.setShooter((LivingEntity) sheep);
        assertFalse(cancelled(new PotionSplashEvent(dispensed)));
        dispensed.setShooter(null);
        assertFalse(cancelled(new PotionSplashEvent(dispensed)));
        assertNotSaw(String.join("\n", server.output().subList(mark, server.output().size())), "(error");

        // At (850, 850) both players are outside any claim, so player damage goes through.
        run("Pia tp 850 64 850", "Pat tp 851 64 851");
        assertFalse(cancelled(new EntityDamageByEntityEvent(pia, pat)));
    }

    @Test
    void blockActionsWaitForTheChunksClaimData() {
        run("join Lou", "wait 2");
        Player lou = Bukkit.getPlayer("Lou");
        int mark = server.output().size();
        // Nothing has loaded claim data for the chunk at (5000, 5000) yet, so the break is refused
        // with a wait message.
        assertTrue(cancelled(new BlockBreakEvent(Bukkit.getWorld("world").getBlockAt(5000, 63, 5000), lou)));
        assertSaw(String.join("\n", server.output().subList(mark, server.output().size())),
                "[Lou] Loading data for this chunk, please wait...");
        // Excluded worlds (default world_nether, world_the_end) count as loaded.
        assertFalse(cancelled(new BlockBreakEvent(Bukkit.getWorld("world_nether").getBlockAt(5000, 63, 5000), lou)));
        run("wait 2");
        // After the wait the same break passes.
        assertFalse(cancelled(new BlockBreakEvent(Bukkit.getWorld("world").getBlockAt(5000, 63, 5000), lou)));
    }
}
