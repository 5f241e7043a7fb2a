/*
 * Checks claim bans and owner-wide blacklists by scripting players: run takes lines such as join,
 * tp, move and slash commands and returns the printed output, which assertSaw and assertNotSaw
 * search, and query reads the rows the commands stored.
 */
package net.dorveza.skycadeclaims;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BanAndBlacklistTest extends ServerTest {

    @Test
    void banSendsPlayersToSpawnKeepsThemOutAndUnbanLetsThemIn() throws Exception {
        // Dave's dorveza.claims.bans.bypass permission is what makes the ban refuse him, and Carol
        // joins with no permissions.
        run("join Alice dorveza.claims.claim", "join Bob dorveza.claims.claim", "join Carol",
                "join Dave dorveza.claims.bans.bypass", "wait 2");
        claim("Alice", 100, 100, 130, 130);
        run("Alice tp 110 64 110", "Bob tp 120 64 120", "wait 2");

        assertSaw(run("Alice /claim ban"), "[Alice] /claim ban <players>");
        // The unknown name Nobody shows up neither in an error nor in the banned list, while Bob,
        // who stands in the claim, is moved to 0 64 0.
        String out = run("Alice /claim ban Bob Carol Nobody Dave", "wait 1");
        assertSaw(out, "[Bob] is at world 0 64 0", "[Alice] Dave can not be banned!",
                "[Alice] The following players were banned from this claim: Bob, Carol\n");
        // Each ban is stored as a row with isValid 1.
        assertEquals(List.of("1", "1"), query("SELECT isValid FROM {p}_bans WHERE uuid IN (?, ?)", uuid("Bob"), uuid("Carol")));

        // Both ways in are cancelled: walking across the edge at x 100 and teleporting to a point
        // inside.
        out = run("Bob move 100 64 101", "Carol tp 110 64 111");
        assertSaw(out, "[Bob] You are banned from this claim!", "(cancelled: Bob move 100 64 101)",
                "[Carol] You are banned from this claim!", "(cancelled: Carol tp 110 64 111)");

        out = run("Alice /claim banlist", "wait 1");
        assertSaw(out, "[Alice] menu: Banned Members - Page 1", ": Bob\n", ": Carol\n", "  45: Go Back");

        // After the unban Bob can enter. His two ban attempts show two different refusals: inside
        // Alice's claim he is not the owner, and at 0 64 0 he stands in no claim.
        out = run("Alice /claim unban Bob Nobody", "wait 1", "Bob tp 110 64 112", "Bob /claim ban Carol", "Bob tp 0 64 0",
                "Bob /claim ban Carol");
        assertSaw(out, "[Alice] The following players were unbanned from this claim: Bob\n", "[Bob] is at world 110 64 112",
                "[Bob] You don't own this claim!", "[Bob] You're not standing in any claim!");
        assertNotSaw(out, "(cancelled: Bob tp 110 64 112)");
        // Unbanning keeps Bob's row and sets isValid to 0, while Carol's row stays at 1.
        assertEquals(List.of("0"), query("SELECT isValid FROM {p}_bans WHERE uuid = ?", uuid("Bob")));
        assertEquals(List.of("1"), query("SELECT isValid FROM {p}_bans WHERE uuid = ?", uuid("Carol")));
    }

    @Test
    void blacklistKeepsPlayersOutOfEveryClaimOfTheOwnerAcrossARestart() throws Exception {
        run("join Erin dorveza.claims.claim", "join Frank", "join Gus", "wait 2");
        claim("Erin", 200, 200, 230, 230);
        run("Erin tp 300 64 300", "wait 2");
        claim("Erin", 300, 300, 330, 330);
        run("Frank tp 310 64 310", "wait 2");

        // A list made only of unknown names is rejected outright; with one known name in it, the
        // unknown one is dropped.
        String out = run("Erin /claim blacklist Nobody", "wait 1", "Erin /claim blacklist Frank Nobody", "wait 1");
        assertSaw(out, "[Erin] No valid players found! Please retry.", "[Frank] is at world 0 64 0",
                "[Erin] The following players were blacklisted from your claims: Frank\n");
        assertEquals(1, query("SELECT * FROM dorveza_claims_blacklist WHERE owner = ? AND blacklisted = ?",
                uuid("Erin"), uuid("Frank")).size());
        // Saving the list again writes each player once.
        run("Erin /claim blacklist Gus", "wait 1");
        // The expected order follows the sort order of the uuids, not the order of blacklisting.
        // One row each shows that Frank was not written twice.
        assertEquals(List.of(uuid("Gus"), uuid("Frank")), query("SELECT blacklisted FROM dorveza_claims_blacklist"
                + " WHERE owner = ? ORDER BY blacklisted", uuid("Erin")));
        out = run("Frank tp 210 64 210", "Frank move 300 64 301");
        assertSaw(out, "(cancelled: Frank tp 210 64 210)", "(cancelled: Frank move 300 64 301)");

        // After the restart the blacklist is read back from the database and still keeps Frank out
        // of Erin's first claim.
        restart();
        out = run("join Erin", "join Frank", "wait 2", "Frank tp 220 64 220");
        assertSaw(out, "[Frank] You are banned from this claim!", "(cancelled: Frank tp 220 64 220)");
    }
}
