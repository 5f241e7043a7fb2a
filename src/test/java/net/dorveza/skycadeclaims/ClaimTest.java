/*
 * Checks claim creation with the golden shovel: the three-click flow and its messages, refusal of
 * overlaps and of starting inside another claim, refusal over WorldGuard regions flagged
 * unclaimable, and spending the block budget exactly. Each test works in its own x range, so the
 * coordinate filters in its query pick out only that test's claims.
 */
package net.dorveza.skycadeclaims;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;

import java.util.List;

import org.bukkit.Bukkit;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ClaimTest extends ServerTest {

    @Test
    void threeClicksWithAGoldenShovelMakeAClaim() throws Exception {
        run("join Alice dorveza.claims.claim", "wait 2");
        // The corners are inclusive, so 10 to 20 gives an 11 x 11 claim.
        String out = claim("Alice", 10, 10, 20, 20);
        assertSaw(out, "You have 5000/5000 claim blocks left.", "First point set!", "Second point set!", "Claim created!");
        assertEquals(List.of("world 10 10 20 20"), query("SELECT world, minX, minZ, maxX, maxZ FROM {p} WHERE minX BETWEEN 1 AND 99 AND minZ < 40"));
    }

    @Test
    void claimsMayNotOverlapNorStartInsideAnotherClaim() throws Exception {
        run("join Anna dorveza.claims.claim", "join Bert dorveza.claims.claim", "wait 2");
        assertSaw(claim("Anna", 0, 40, 100, 60), "Claim created!");
        // The two rectangles cross: neither has a corner inside the other.
        assertSaw(claim("Bert", 40, 0, 60, 100), "This region intersects another region!");
        // Corners given in reverse order are normalised and still cross Anna's claim.
        assertSaw(claim("Bert", 60, 100, 100, 60), "This region intersects another region!");
        // A first click at 50 50, which lies inside Anna's claim, is refused before any point is
        // set.
        String out = run("Bert hold GOLDEN_SHOVEL", "Bert right 50 63 50", "Bert hold AIR");
        assertSaw(out, "You can't start your claim in another claim!");
        assertNotSaw(out, "First point set!");
        assertEquals(List.of("0 40 100 60"), query("SELECT minX, minZ, maxX, maxZ FROM {p} WHERE minX < 200"));
    }

    @Test
    void unclaimableWorldGuardRegionsRefuseClaims() throws Exception {
        run("join Cora dorveza.claims.claim", "wait 2", "console /rg define world keep 400 0 410 10",
                "console /rg flag world keep unclaimable true", "console /rg define world plain 420 0 430 10");
        // Sharing only the edge x 400 with the region is touching it.
        assertSaw(claim("Cora", 390, -5, 400, 0), "This region intersects another region!");
        // The span 415 to 425 overlaps the plain region at 420, which has no unclaimable flag, so
        // the claim is created.
        assertSaw(claim("Cora", 415, -5, 425, 0), "Claim created!");
        // With the global region flagged, a claim anywhere is refused. The flag is cleared right
        // after so that later claims are not affected.
        run("console /rg flag world __global__ unclaimable true");
        String out = claim("Cora", 440, 0, 450, 10);
        run("console /rg flag world __global__ unclaimable false");
        assertSaw(out, "This region intersects another region!");
        // A region above the ground (y 64..128) is claimed over all the same.
        WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(Bukkit.getWorld("world")))
                .addRegion(new ProtectedCuboidRegion("sky", BlockVector3.at(460, 64, 0), BlockVector3.at(470, 128, 10)));
        run("console /rg flag world sky unclaimable true");
        // The flagged sky region still refuses the claim, although it starts at y 64.
        assertSaw(claim("Cora", 465, 5, 475, 15), "This region intersects another region!");
        assertEquals(List.of("415 -5 425 0"), query("SELECT minX, minZ, maxX, maxZ FROM {p} WHERE minX BETWEEN 300 AND 500"));
    }

    @Test
    void aClaimMaySpendExactlyTheBlocksLeft() throws Exception {
        run("join Dora dorveza.claims.claim", "wait 2");
        assertSaw(claim("Dora", 600, 0, 609, 9), "Claim created!");
        // 70 x 70 = 4900 = 5000 - 100 left.
        assertSaw(claim("Dora", 600, 20, 669, 89), "You have 4900/5000 claim blocks left.", "Claim created!");
        // The budget is now 5000 - 100 - 4900 = 0, so even a 1 x 1 claim needing 1 block is
        // refused, reported as (1/0).
        assertSaw(claim("Dora", 700, 0, 700, 0), "You have 0/5000 claim blocks left.",
                "You cannot claim this region because you would exceed your block limit! (1/0)");
        assertEquals(List.of("600 0 609 9", "600 20 669 89"),
                query("SELECT minX, minZ, maxX, maxZ FROM {p} WHERE minX BETWEEN 600 AND 800 ORDER BY minZ"));
    }
}
