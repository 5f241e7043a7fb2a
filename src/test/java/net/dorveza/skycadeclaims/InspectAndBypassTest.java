/*
 * Drives a scripted server to check two things. A right-click with a stick reports the claim under
 * the clicked block with its owner, its bounds and each subclaim with its members. /claim bypass
 * switches whether a player holding the bypass permission is stopped by someone else's claim. Each
 * test joins players with their permissions, waits, claims land, then asserts on the text that run
 * returns.
 */
package net.dorveza.skycadeclaims;

import org.junit.jupiter.api.Test;

class InspectAndBypassTest extends ServerTest {

    @Test
    void aStickShowsOwnerBoundsAndSubclaimsWithMembers() {
        run("join Ida dorveza.claims.claim", "join Jon dorveza.claims.claim", "join Kim", "wait 2");
        claim("Ida", 2, 2, 8, 8);
        // The iron shovel clicks at (3, 3) and (4, 5) mark a subclaim inside Ida's claim, and
        // saying Jon in chat adds him to it, which is why the stick output lists Jon on the
        // subclaim line.
        run("Ida hold IRON_SHOVEL", "Ida right 3 63 3", "Ida right 4 63 5", "Ida say Jon", "Ida hold AIR", "wait 1");
        String out = run("Kim hold STICK", "Kim right 7 63 7");
        assertSaw(out, "[Kim] Owner: Ida", "[Kim] - world at (2, 2) -> (8, 8)", "[Kim] |    - (3, 3) -> (4, 5) - Jon");
        assertSaw(run("Kim right 30 63 30"), "[Kim] You're not standing in any claim!");
    }

    @Test
    void bypassTogglesPassingClaimRules() {
        run("join Lea dorveza.claims.claim", "join Max dorveza.claims.claim dorveza.claims.bypass",
                "join Ned dorveza.claims.claim", "wait 2");
        claim("Lea", 20, 20, 26, 26);
        // Max holds the bypass permission, yet until he toggles it his break is refused like
        // anyone else's.
        String out = run("Max break 21 63 21");
        assertSaw(out, "[Max] You cannot build or break blocks in Lea's claims!", "(cancelled: Max break 21 63 21)");
        assertSaw(run("Max /claim bypass"), "[Max] Now bypassing claims.");
        out = run("Max break 21 63 21");
        assertSaw(out, "[Max] sees AIR at world 21 63 21");
        assertNotSaw(out, "cancelled");
        assertSaw(run("Max /claim bypass"), "[Max] No longer bypassing claims.");
        assertSaw(run("Max break 22 63 22"), "(cancelled: Max break 22 63 22)");
        // Ned lacks the bypass permission, so the command gives no bypass message and his break
        // stays cancelled.
        out = run("Ned /claim bypass", "Ned break 22 63 22");
        assertNotSaw(out, "Now bypassing");
        assertSaw(out, "(cancelled: Ned break 22 63 22)");
    }
}
