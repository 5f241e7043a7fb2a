/*
 * Checks listing and deleting claims through chat commands, reading both the chat output and the
 * claim table. The valid helper returns each of an owner's claims as its minX and isValid flag, so
 * a deletion shows as a row flipping from 1 to 0 rather than vanishing. A player's delete or
 * deleteall waits for '/confirm', and any other chat or command cancels it. The console's
 * deleteall acts at once. The last test restarts the server so the claims must be found with
 * neither owner online.
 */
package net.dorveza.skycadeclaims;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ListAndDeleteTest extends ServerTest {

    /**
     * Rows come back as space-joined columns ordered by minX. For example, "10 1" is a live claim
     * at minX 10, and a deleted one stays in the table as "10 0".
     */
    static List<String> valid(String owner) throws Exception {
        return query("SELECT minX, isValid FROM {p} WHERE uuid = ? ORDER BY minX", uuid(owner));
    }

    @Test
    void listShowsClickableDeleteAndDeleteWaitsForConfirm() throws Exception {
        run("join Alice dorveza.claims.claim", "join Bob dorveza.claims.claim",
                "join Mod dorveza.claims.claim dorveza.claims.list.other", "wait 2");
        claim("Alice", 10, 10, 19, 19);
        claim("Alice", 30, 10, 39, 19);
        // The claim's id is part of the clickable DELETE command on its list line, so the expected
        // text is built from the stored id.
        String id = query("SELECT id FROM {p} WHERE minX = 10").get(0);
        String line = "- world at (10, 10) -> (19, 19) - DELETE[click: /claim delete " + id + "]";
        assertSaw(run("Alice /claim list", "wait 1"), "[Alice] Owned claims:", "[Alice] " + line,
                "[Alice] - world at (30, 10) -> (39, 19) - DELETE", "[Alice] Team claims:");
        // Listing another player's claims takes the list.other permission: Mod sees Alice's line
        // and Bob does not, and an unknown name gives "Player not found."
        assertSaw(run("Mod /claim list Alice", "wait 1"), "[Mod] " + line);
        assertNotSaw(run("Bob /claim list Alice", "wait 1"), line);
        assertSaw(run("Mod /claim list Nobody", "wait 1"), "[Mod] Player not found.");

        // Bob may not delete a claim he doesn't own. A bare delete acts on the claim the player
        // stands in, and Alice stands in none here.
        assertSaw(run("Bob /claim delete " + id, "Alice /claim delete"), "[Bob] You don't own this claim!",
                "[Alice] You're not standing in any claim!");
        // Chat other than /confirm cancels the pending request, and that chat line is itself
        // cancelled.
        String out = run("Alice /claim delete " + id, "Alice say no thanks", "wait 1");
        assertSaw(out, "[Alice] Are you sure? Type '/confirm' to confirm, type anything else to cancel.",
                "(cancelled: Alice say no thanks)", "[Alice] Request cancelled!");
        // A command sent while a delete is pending also cancels it and does not run, so no list is
        // printed and both rows stay valid.
        out = run("Alice /claim delete " + id, "Alice /claim list", "wait 1");
        assertSaw(out, "[Alice] Request cancelled!");
        assertNotSaw(out, "Owned claims:");
        assertEquals(List.of("10 1", "30 1"), valid("Alice"));

        // Only with /confirm does the row at minX 10 turn invalid, while the claim at 30 stays.
        out = run("Alice /claim delete " + id, "Alice /confirm", "wait 1");
        assertSaw(out, "[Alice] Claim deleted successfully!");
        assertEquals(List.of("10 0", "30 1"), valid("Alice"));
        // Standing at (35, 15), inside the second claim, makes the bare delete target it, and the
        // upper-case /CONFIRM is accepted too.
        out = run("Alice move 35 64 15", "Alice /claim delete", "Alice /CONFIRM", "wait 1", "Alice /claim list", "wait 1");
        assertSaw(out, "[Alice] Claim deleted successfully!");
        assertNotSaw(out, "- world at");
        assertEquals(List.of("10 0", "30 0"), valid("Alice"));
    }

    @Test
    void deleteAllAsksAPlayerToConfirmAndActsAtOnceFromTheConsole() throws Exception {
        run("join Cid dorveza.claims.claim", "join Dee dorveza.claims.claim", "wait 2");
        claim("Cid", 200, 10, 209, 19);
        claim("Cid", 220, 10, 229, 19);
        claim("Dee", 240, 10, 249, 19);

        // A player's deleteall ignores the name given and targets the player's own claims, so
        // Dee's claim is never at risk here.
        String out = run("Cid /claim deleteall Dee", "Cid say stop", "wait 1");
        assertSaw(out, "[Cid] You are about to delete all of YOUR claims.", "[Cid] Request cancelled!");
        assertEquals(List.of("200 1", "220 1"), valid("Cid"));
        out = run("Cid /claim deleteall", "Cid /confirm", "wait 1");
        assertSaw(out, "[Cid] Are you sure? Type '/confirm' to confirm, type anything else to cancel.", "[Cid] Deleted!");
        assertEquals(List.of("200 0", "220 0"), valid("Cid"));
        assertEquals(List.of("240 1"), valid("Dee"));

        // The console must name a player, and then deletes without asking.
        assertSaw(run("console /claim deleteall"), "[Console] Please specify a player's name.");
        assertSaw(run("console /claim deleteall Dee", "wait 1"), "[Console] Deleted!");
        assertEquals(List.of("240 0"), valid("Dee"));
    }

    @Test
    void anOfflinePlayersClaimInNoLoadedChunkIsListedAndDeleted() throws Exception {
        // Claims of 256 blocks or less load with any chunk; these are larger.
        run("join Uma dorveza.claims.claim", "join Vic dorveza.claims.claim", "wait 2");
        claim("Uma", 3000, 10, 3019, 29);
        claim("Vic", 3100, 10, 3119, 29);
        run("quit Uma", "quit Vic");
        // After the restart neither owner is online and no chunk near these claims has loaded, so
        // list and deleteall must still find them.
        restart();
        run("join Wes dorveza.claims.claim dorveza.claims.list.other", "wait 2");
        assertSaw(run("Wes /claim list Uma", "wait 1"), "[Wes] - world at (3000, 10) -> (3019, 29) - DELETE");
        assertSaw(run("console /claim deleteall Vic", "wait 1"), "[Console] Deleted!");
        assertEquals(List.of("3100 0"), valid("Vic"));
    }
}
