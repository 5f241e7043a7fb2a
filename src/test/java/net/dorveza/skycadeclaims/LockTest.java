/*
 * Checks the lock option of the claim options menu. Slot 5 toggles the claim's isLocked flag.
 * While the claim is locked, a player who is neither owner nor accepted member is stopped from
 * walking or teleporting in. Bob becomes a member first by accepting Alice's invite through
 * MenuTest.accept.
 */
package net.dorveza.skycadeclaims;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LockTest extends ServerTest {

    @Test
    void lockedClaimKeepsOutWhoeverIsNeitherOwnerNorMember() throws Exception {
        run("join Alice dorveza.claims.claim", "join Bob dorveza.claims.claim", "join Carol", "wait 2");
        claim("Alice", 100, 100, 130, 130);
        MenuTest.accept(run("Alice tp 110 64 110", "wait 2", "Alice /claim invite Bob", "wait 1"));
        assertSaw(MenuTest.options("Alice") + run("Alice click 5", "wait 1"), "[Alice] This region has been locked to outsiders.");
        assertEquals(List.of("1"), query("SELECT isLocked FROM {p}"));

        // Carol's step onto the claim's edge at (100, 101) and her teleport inside are both
        // cancelled. Bob as a member and Alice as the owner pass, even when Alice teleports back
        // in from outside.
        String out = run("Carol move 100 64 101", "Carol tp 120 64 120", "Bob move 100 64 101", "Alice tp 0 64 0", "Alice tp 120 64 120");
        assertSaw(out, "[Carol] This region is locked by it's owner!", "(cancelled: Carol move 100 64 101)",
                "(cancelled: Carol tp 120 64 120)", "[Alice] is at world 120 64 120");
        assertNotSaw(out, "(cancelled: Bob", "(cancelled: Alice");

        assertSaw(MenuTest.options("Alice") + run("Alice click 5", "wait 1"), "[Alice] This region has been unlocked to outsiders.");
        assertNotSaw(run("Carol tp 120 64 120"), "(cancelled");
        assertEquals(List.of("0"), query("SELECT isLocked FROM {p}"));
    }
}
