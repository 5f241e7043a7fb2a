/*
 * Checks resizing a claim with a golden shovel. A resize starts only from a click on one of the
 * player's own claim corners, then takes the new corner clicked twice. It is refused if it would
 * overlap another claim, leave a subclaim outside, or need more blocks than the player has left.
 * Blocks given to another claim do not count as left.
 */
package net.dorveza.skycadeclaims;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ResizeTest extends ServerTest {

    /** Golden shovel: a click on a corner of one's claim, then the new corner twice. */
    static String resize(String player, int cornerX, int cornerZ, int toX, int toZ) {
        return run(player + " hold GOLDEN_SHOVEL", player + " right " + cornerX + " 63 " + cornerZ,
                player + " right " + toX + " 63 " + toZ, player + " right " + toX + " 63 " + toZ, player + " hold AIR", "wait 1");
    }

    @Test
    void aCornerClickStartsAResizeChargedAgainstTheBlocksLeft() throws Exception {
        run("join Dana dorveza.claims.claim", "join Eli dorveza.claims.claim", "wait 2");
        claim("Dana", 200, 0, 209, 9);
        claim("Eli", 215, 0, 224, 9);
        run("Dana hold IRON_SHOVEL", "Dana right 201 63 1", "Dana right 202 63 2", "Dana say Eli", "Dana hold AIR", "wait 1");

        // (205, 9) lies on the claim's edge but is not a corner, so the click starts a new
        // selection instead of a resize.
        String out = run("Dana hold GOLDEN_SHOVEL", "Dana right 205 63 9", "Dana hold AIR");
        assertSaw(out, "First point set!");
        assertNotSaw(out, "Beginning to resize");
        // Moving the corner out to x 215 would reach Eli's claim, which starts at 215.
        assertSaw(resize("Dana", 209, 9, 215, 9), "Beginning to resize your region!", "This region intersects another region!");
        // Moving the corner at (200, 0) to (205, 5) would leave the subclaim at (201, 1) to (202,
        // 2) outside the claim.
        assertSaw(resize("Dana", 200, 0, 205, 5), "You have subclaims that would end up out of the claim after resizing.");
        // 10 x 500 = 5000: growth 4900, all of the 4900 left.
        assertSaw(resize("Dana", 209, 9, 209, 499), "Claim resized!");
        // 10 × 501 = 5010 blocks needs 10 more than the 4900 already spent on growth allows.
        assertSaw(resize("Dana", 209, 499, 209, 500),
                "You cannot claim this region because you would exceed your block limit! (10/0)");
        // Only the successful resize is stored, and Eli's claim is unchanged.
        assertEquals(List.of("200 0 209 499", "215 0 224 9"), query("SELECT minX, minZ, maxX, maxZ FROM {p} WHERE minX < 300 ORDER BY minX"));
    }

    @Test
    void blocksGivenToAnotherClaimAreNotLeftForAResize() throws Exception {
        run("join Fay dorveza.claims.claim", "join Gus dorveza.claims.claim", "wait 2");
        claim("Fay", 600, 0, 609, 9);
        claim("Gus", 620, 0, 629, 9);
        String invite = run("Gus move 625 64 5", "Gus /claim invite Fay", "wait 1");
        String accept = invite.replaceAll("(?s).*\\[click: (/claim accept \\d+)].*", "$1");
        // Fay gives 4900 blocks to Gus's claim while standing in it as a member. Her own 100-block
        // claim takes the rest of her 5000, so even one more row of 10 blocks fails.
        run("Fay " + accept, "Fay move 625 64 5", "wait 2", "Fay /claim giveblocks 4900", "wait 1");
        String out = resize("Fay", 609, 9, 609, 10);
        assertSaw(out, "You have 0/5000 claim blocks left.", "exceed your block limit! (10/0)");
        assertEquals(List.of("600 0 609 9"), query("SELECT minX, minZ, maxX, maxZ FROM {p} WHERE minX = 600"));
    }
}
