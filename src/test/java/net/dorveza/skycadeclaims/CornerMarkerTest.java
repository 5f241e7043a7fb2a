/*
 * Checks the corner markers a player sees for claims and subclaims as the held item changes. A
 * golden shovel shows gold corners of the claims the player owns or belongs to, an iron shovel
 * shows emerald corners of subclaims, and other items change or bring back what is shown. corners
 * builds the four expected sighting lines for a rectangle at y 63.
 */
package net.dorveza.skycadeclaims;

import org.junit.jupiter.api.Test;

class CornerMarkerTest extends ServerTest {

    /**
     * Builds the expected lines for all four corners: min/min, min/max, max/min and max/max.
     */
    static String[] corners(String player, String block, int minX, int minZ, int maxX, int maxZ) {
        String at = "[" + player + "] sees " + block + " at world ";
        return new String[] {at + minX + " 63 " + minZ, at + minX + " 63 " + maxZ, at + maxX + " 63 " + minZ, at + maxX + " 63 " + maxZ};
    }

    @Test
    void theHeldItemShowsAndHidesCornerMarkers() {
        // Everything lies in chunk 0 0, near the spawn where the players stand.
        run("join Alice dorveza.claims.claim", "join Bob dorveza.claims.claim", "join Dave dorveza.claims.claim", "wait 2");
        claim("Alice", 2, 2, 8, 8);
        claim("Bob", 10, 10, 14, 14);
        claim("Dave", 2, 10, 6, 14);
        // Two iron-shovel clicks inside Alice's claim make the subclaim whose corners 3 3 and 4 4
        // are checked below.
        run("Alice hold IRON_SHOVEL", "Alice right 3 63 3", "Alice right 4 63 4", "Alice say Dave", "Alice hold AIR", "wait 1");
        String invite = run("Bob move 12 64 12", "Bob /claim invite Alice", "wait 1");
        // The regex cuts the click command out of the invite text and runs it as Alice, which
        // makes her a member of Bob's claim.
        run("Alice " + invite.replaceAll("(?s).*\\[click: (/claim accept \\d+)].*", "$1"), "wait 1");

        String out = run("Alice hold GOLDEN_SHOVEL", "wait 2");
        assertSaw(out, corners("Alice", "GOLD_BLOCK", 2, 2, 8, 8));
        // Bob's claim shows in gold now that Alice is a member. Dave's claim, checked through its
        // corner 2 10, does not show.
        assertSaw(out, corners("Alice", "GOLD_BLOCK", 10, 10, 14, 14));
        assertNotSaw(out, "EMERALD_BLOCK", "at world 2 63 10");
        assertSaw(run("Alice hold IRON_SHOVEL", "wait 2"), corners("Alice", "EMERALD_BLOCK", 3, 3, 4, 4));
        out = run("Alice hold DIRT", "wait 2");
        // Holding DIRT turns every shown marker, for claims and subclaims alike, back to
        // GRASS_BLOCK.
        assertSaw(out, corners("Alice", "GRASS_BLOCK", 2, 2, 8, 8));
        assertSaw(out, corners("Alice", "GRASS_BLOCK", 3, 3, 4, 4));
        assertSaw(out, corners("Alice", "GRASS_BLOCK", 10, 10, 14, 14));
        out = run("Alice hold STICK", "wait 2");
        // Holding STICK brings back both the gold and the emerald markers.
        assertSaw(out, corners("Alice", "GOLD_BLOCK", 2, 2, 8, 8));
        assertSaw(out, corners("Alice", "EMERALD_BLOCK", 3, 3, 4, 4));
    }

    @Test
    void seeAllShowsEveryClaimAndItsMarkersTurnBackToo() {
        // Chunk 19 0, far from the other test's claims.
        run("join Finn dorveza.claims.claim", "join Eve dorveza.claims.claim dorveza.claims.see-all",
                "join Gil dorveza.claims.claim", "Eve move 306 64 5", "Gil move 306 64 5", "wait 2");
        claim("Finn", 304, 2, 310, 8);
        String out = run("Eve hold GOLDEN_SHOVEL", "Gil hold GOLDEN_SHOVEL", "wait 2");
        assertSaw(out, corners("Eve", "GOLD_BLOCK", 304, 2, 310, 8));
        // Gil owns no part of Finn's claim, so he sees no corners at all.
        assertNotSaw(out, "[Gil] sees");
        assertSaw(run("Eve hold DIRT", "wait 2"), corners("Eve", "GRASS_BLOCK", 304, 2, 310, 8));
    }
}
