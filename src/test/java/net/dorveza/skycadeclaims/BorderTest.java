package net.dorveza.skycadeclaims;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.PortalCreateEvent.CreateReason;
import org.bukkit.event.world.StructureGrowEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Fires Bukkit explosion, growth, liquid, piston, portal and physics events straight at the
 * plugin's listeners and checks whether each is cancelled or has claimed blocks taken out of it.
 * The two neighbouring claims are made once for the whole class, and the world is kept in a static
 * field for at. cancelled dispatches through the plugin manager and reads the flag afterwards, so
 * each check is synchronous and needs no wait.
 */
class BorderTest extends ServerTest {

    static World world;

    /** Two claims side by side: Amy's x 100..110, Ben's x 111..120 (z 100..110), wild land around. */
    @BeforeAll
    static void claims() {
        run("join Amy dorveza.claims.claim", "join Ben dorveza.claims.claim", "wait 2");
        claim("Amy", 100, 100, 110, 110);
        claim("Ben", 111, 100, 120, 110);
        world = Bukkit.getWorld("world");
    }

    /**
     * Every event this class passes in implements Cancellable, so the cast holds. The flag is read
     * after all listeners have run.
     */
    static boolean cancelled(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    /**
     * y 63 is the layer whose block types the tree checks read as GRASS_BLOCK.
     */
    static Block at(int x, int z) {
        return world.getBlockAt(x, 63, z);
    }

    @Test
    void explosionsSpareClaimedBlocks() {
        // x 99 is wild, 100 lies in Amy's claim and 115 in Ben's. The event is not cancelled, but
        // the two claimed blocks are removed from its list, leaving only the wild one.
        List<Block> blocks = new ArrayList<>(List.of(at(99, 105), at(100, 105), at(115, 105)));
        assertFalse(cancelled(new BlockExplodeEvent(at(99, 105), blocks)));
        assertEquals(List.of(at(99, 105)), blocks);
        blocks = new ArrayList<>(List.of(at(99, 105), at(100, 105)));
        Location location = new Location(world, 99, 64, 105);
        assertFalse(cancelled(new EntityExplodeEvent(world.spawnEntity(location, EntityType.SHEEP), location, blocks)));
        assertEquals(List.of(at(99, 105)), blocks);
        // Where claim data has not loaded yet, nothing explodes.
        Location far = new Location(world, 7000, 64, 7000);
        // Here the event itself comes back cancelled, rather than having its block list filtered
        // as above.
        assertTrue(cancelled(new EntityExplodeEvent(world.spawnEntity(far, EntityType.SHEEP), far,
                new ArrayList<>(List.of(far.getBlock())))));
    }

    @Test
    void treesGrowingIntoAClaimLoseTheClaimedPartForStrangers() {
        run("join Gil");
        // The three growers are a stranger, the claim's owner and no player at all.
        for (String grower : new String[] {"Gil", "Amy", null}) {
            List<BlockState> tree = List.of(at(99, 105).getState(), at(100, 105).getState());
            assertFalse(cancelled(new StructureGrowEvent(new Location(world, 99, 64, 105),
                    grower == null ? null : Bukkit.getPlayer(grower), tree)));
            // Only the stranger's tree loses its block at x 100, which becomes AIR. Grown by Amy
            // or by no player, both blocks stay GRASS_BLOCK, and the event is never cancelled.
            assertEquals(List.of(Material.GRASS_BLOCK, "Gil".equals(grower) ? Material.AIR : Material.GRASS_BLOCK),
                    tree.stream().map(BlockState::getType).toList(), "grown by " + grower);
        }
    }

    @Test
    void liquidsAndSpreadingBlocksDoNotEnterAnotherClaim() {
        // Each pair is the source x and the target x at z 105: wild into Amy's claim, inside
        // Amy's, Amy's into Ben's, and Ben's out into the wild.
        int[][] flows = {{99, 100}, {104, 105}, {110, 111}, {120, 121}};
        List<Boolean> fromTo = new ArrayList<>();
        List<Boolean> spread = new ArrayList<>();
        for (int[] flow : flows) {
            fromTo.add(cancelled(new BlockFromToEvent(at(flow[0], 105), at(flow[1], 105))));
            spread.add(cancelled(new BlockSpreadEvent(at(flow[1], 105), at(flow[0], 105))));
        }
        // Only flows into a claim other than the source's are cancelled, and leaving a claim for
        // the wild is allowed. The spread event is built with the target first and must give the
        // same four answers.
        assertEquals(List.of(true, false, true, false), fromTo);
        assertEquals(fromTo, spread);
    }

    @Test
    void pistonsDoNotMoveBlocksIntoAnotherClaim() {
        // Pushed east from the wild into Amy's claim; inside Amy's claim; from Amy's into Ben's; upwards.
        assertTrue(cancelled(new BlockPistonExtendEvent(at(97, 105), List.of(at(98, 105), at(99, 105)), BlockFace.EAST)));
        // Pushing within Amy's claim is allowed. The next push is refused because the block at 110
        // would land on 111, Ben's first column.
        assertFalse(cancelled(new BlockPistonExtendEvent(at(101, 105), List.of(at(102, 105), at(103, 105)), BlockFace.EAST)));
        assertTrue(cancelled(new BlockPistonExtendEvent(at(108, 105), List.of(at(109, 105), at(110, 105)), BlockFace.EAST)));
        // Pushing up keeps the block in column x 100 inside Amy's claim, and this is allowed even
        // though the piston stands in the wild.
        assertFalse(cancelled(new BlockPistonExtendEvent(at(99, 105), List.of(at(100, 105)), BlockFace.UP)));
        // A sticky piston facing west pulls the block two west of it one east: Ben's piston into Amy's claim; in Ben's.
        assertTrue(cancelled(new BlockPistonRetractEvent(at(111, 105), List.of(at(109, 105)), BlockFace.WEST)));
        // Ben pulling inside his own claim moves the block from 111 to 112, and this is allowed.
        assertFalse(cancelled(new BlockPistonRetractEvent(at(113, 105), List.of(at(111, 105)), BlockFace.WEST)));
        // Pulled out of Amy's claim: into the wild; into Ben's claim by Ben's piston.
        assertTrue(cancelled(new BlockPistonRetractEvent(at(98, 105), List.of(at(100, 105)), BlockFace.EAST)));
        // Ben's piston at 112 pulling the block at 110 out of Amy's claim onto 111 in Ben's claim
        // is refused as well.
        assertTrue(cancelled(new BlockPistonRetractEvent(at(112, 105), List.of(at(110, 105)), BlockFace.WEST)));
    }

    @Test
    void portalsPairingIntoAClaimAreNotMade() {
        // A nether pair that includes a block at x 100 in Amy's claim is cancelled. With only a
        // wild block, or when lit by fire, the portal is made.
        assertTrue(cancelled(new PortalCreateEvent(List.of(at(99, 105).getState(), at(100, 105).getState()), world,
                CreateReason.NETHER_PAIR)));
        assertFalse(cancelled(new PortalCreateEvent(List.of(at(99, 105).getState()), world, CreateReason.NETHER_PAIR)));
        assertFalse(cancelled(new PortalCreateEvent(List.of(at(100, 105).getState()), world, CreateReason.FIRE)));
    }

    @Test
    void physicsAndNaturalGrowthStopInAFrozenClaimWhenEnabled() throws Exception {
        run("join Fay dorveza.claims.claim", "wait 2");
        claim("Fay", 300, 300, 309, 309);
        // The leading minus makes the change relative, taking Fay's 5000 blocks to 0 against the
        // 100 her 10 x 10 claim uses, which freezes the claim.
        run("console /claim setmaxclaimblocks Fay -5000", "wait 1");
        // Physics still runs while physics-events is false in the settings.
        assertFalse(cancelled(new BlockPhysicsEvent(world.getBlockAt(305, 64, 305))));
        File settings = new File(folder, "plugins/DorvezaCore/settings.yml");
        Files.writeString(settings.toPath(), Files.readString(settings.toPath()).replace("physics-events: false",
                "physics-events: true"));
        // The modified time is moved a second ahead, and the next check already sees the new
        // setting without a restart.
        settings.setLastModified(System.currentTimeMillis() + 1000);
        assertTrue(cancelled(new BlockPhysicsEvent(world.getBlockAt(305, 64, 305))));
        // Amy's claim is not frozen, so physics there is not cancelled.
        assertFalse(cancelled(new BlockPhysicsEvent(world.getBlockAt(105, 64, 105))));

        // Natural growth into the frozen claim loses its block at x 300, while the wild block at
        // 299 stays.
        List<BlockState> tree = List.of(at(299, 300).getState(), at(300, 300).getState());
        assertFalse(cancelled(new StructureGrowEvent(new Location(world, 299, 64, 300), null, tree)));
        assertEquals(List.of(Material.GRASS_BLOCK, Material.AIR), tree.stream().map(BlockState::getType).toList());
    }
}
