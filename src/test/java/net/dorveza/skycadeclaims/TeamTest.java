/*
 * Tests claim membership requests: invites from an owner, join requests from a player, and their
 * accept, reject and cancel. It also covers kick and leave, and what happens when another chunk of
 * a claim loads. Requests are found through the numeric ids in the "[click: ...]" links printed
 * with the messages. Membership is read from the prefixed _members table joined to the claims by
 * minX. Each test uses its own claim area because one server runs for the whole class.
 */
package net.dorveza.skycadeclaims;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TeamTest extends ServerTest {

    /** The id in the first "[click: /claim <action> N]" of the output. */
    static String requestId(String out, String action) {
        // The action is placed into the regex as it is, so it must be a plain word such as accept
        // or cancel.
        Matcher m = Pattern.compile("\\[click: /claim " + action + " (\\d+)]").matcher(out);
        assertTrue(m.find(), "no " + action + " click in:\n" + out);
        return m.group(1);
    }

    /**
     * Each row is "isValid sharedQuota". An empty list means no row exists at all for that player
     * in that claim.
     */
    static List<String> member(String name, int minX) throws Exception {
        return query("SELECT m.isValid, m.sharedQuota FROM {p}_members m JOIN {p} r ON r.id = m.regionId WHERE r.minX = ? AND m.uuid = ?",
                minX, uuid(name));
    }

    /** owner invites each player from inside the claim at (x, z); each accepts. */
    static void team(String owner, int x, int z, String... players) {
        for (String player : players) {
            // The owner has to stand inside the claim for /claim invite to know which claim is
            // meant, so each invite starts with a move.
            String id = requestId(run(owner + " move " + x + " 64 " + z, owner + " /claim invite " + player, "wait 1"), "accept");
            run(player + " /claim accept " + id, "wait 1");
        }
    }

    @Test
    void anInviteAcceptedByItsReceiverStoresTheMember() throws Exception {
        run("join Alice dorveza.claims.claim", "join Bob dorveza.claims.claim", "join Carol dorveza.claims.claim", "wait 2");
        claim("Alice", 10, 10, 30, 30);
        // Alice is still at her join spot, outside the claim at 10..30, so the invite is refused.
        assertSaw(run("Alice /claim invite Bob", "wait 1"), "[Alice] You don't own this claim!");
        String out = run("Alice move 20 64 20", "Alice /claim invite Bob", "wait 1");
        String id = requestId(out, "accept");
        assertSaw(out, "[Bob] Alice invited you to their claim! Click here to ACCEPT or [click: /claim accept " + id
                + "]REJECT[click: /claim reject " + id + "]", "[Alice] Request sent!",
                "[Alice] Click here to cancel your request.[click: /claim cancel " + id + "]");
        assertSaw(run("Alice /claim invite Bob", "wait 1"), "[Alice] You already made this request!");
        assertSaw(run("Alice /claim invite Alice", "wait 1"), "[Alice] What exactly are you trying to do?");

        // Carol is neither the receiver nor the sender, so each of her three commands on the
        // request is ignored and no member row appears.
        out = run("Carol /claim accept " + id, "Carol /claim reject " + id, "Carol /claim cancel " + id, "wait 1");
        assertNotSaw(out, "joined", "rejected", "cancelled");
        assertEquals(List.of(), member("Bob", 10));

        out = run("Bob /claim accept " + id, "wait 1");
        assertSaw(out, "[Bob] You joined Alice's claim!", "[Alice] Bob joined your claim!");
        // A valid member row with a shared quota of 0, which the members list also prints as "0
        // claim blocks".
        assertEquals(List.of("1 0"), member("Bob", 10));
        assertSaw(run("Alice /claim members", "wait 1"), "[Alice] Owner: Alice", "[Alice] Members:", "[Alice] - Bob (0 claim blocks)");
        assertSaw(run("Alice /claim invite Bob", "wait 1"), "[Alice] Bob is already a member of this claim!");
        // The accepted request is used up, so accepting it a second time does nothing.
        assertNotSaw(run("Bob /claim accept " + id, "wait 1"), "joined");
    }

    @Test
    void requestsWaitForAnOfflineReceiverAndCanBeRejectedOrCancelled() throws Exception {
        run("join Dora dorveza.claims.claim", "join Eli dorveza.claims.claim", "join Fay dorveza.claims.claim", "wait 2");
        claim("Dora", 200, 10, 220, 30);
        String out = run("quit Fay", "Dora move 210 64 20", "Dora /claim invite Fay", "wait 1");
        // Fay is offline, so the output has no accept link. The id is taken from Dora's cancel
        // link instead.
        String invite = requestId(out, "cancel");
        assertSaw(out, "[Dora] Request sent!");
        // The pending invite is delivered as Fay joins.
        out = run("join Fay dorveza.claims.claim", "wait 1");
        assertSaw(out, "[Fay] Dora invited you to their claim! Click here to ACCEPT or [click: /claim accept " + invite + "]");
        // The cancel runs first, so Fay's accept of that id finds no request.
        out = run("Dora /claim cancel " + invite, "Fay /claim accept " + invite, "wait 1");
        assertSaw(out, "[Dora] Request cancelled!");
        assertNotSaw(out, "joined");

        // Eli asks to join the claim he stands in while its owner Dora is offline, and the request
        // waits for her.
        out = run("quit Dora", "Eli move 215 64 15", "Eli /claim join", "wait 1");
        assertSaw(out, "[Eli] Request sent!");
        out = run("join Dora dorveza.claims.claim", "wait 1");
        String join = requestId(out, "accept");
        assertSaw(out, "[Dora] Eli requested to join your claim! Click here to ACCEPT");
        // After the reject, the same id can no longer be accepted.
        out = run("Dora /claim reject " + join, "Dora /claim accept " + join, "wait 1");
        assertSaw(out, "[Dora] Request rejected!");
        assertNotSaw(out, "joined");
        assertEquals(List.of(), member("Eli", 200));
        // Dora is the owner, and asking to join her own claim is answered as if she were already a
        // member.
        assertSaw(run("Dora move 210 64 20", "Dora /claim join", "wait 1"), "[Dora] Dora is already a member of this claim!");
    }

    @Test
    void kickAndLeaveEndMembershipInTheDatabase() throws Exception {
        run("join Gil dorveza.claims.claim", "join Hal dorveza.claims.claim", "join Ivy dorveza.claims.claim", "wait 2");
        claim("Gil", 400, 10, 420, 30);
        team("Gil", 410, 20, "Hal", "Ivy");
        assertEquals(List.of("1 0"), member("Hal", 400));

        String out = run("Hal move 405 64 15", "Hal /claim kick Ivy", "wait 1");
        assertSaw(out, "[Hal] You don't own this claim!");
        // Only Hal counts: Nobody never joined, and Gil is the owner, so the kicked list names Hal
        // alone.
        out = run("Gil /claim kick Hal Nobody Gil", "wait 1");
        assertSaw(out, "[Hal] You were kicked from Gil's claim.", "[Hal] is at world 0 64 0",
                "[Gil] The following players were kicked: Hal");
        // As with subclaims, the row stays and isValid becomes 0.
        assertEquals(List.of("0 0"), member("Hal", 400));
        // Hal is no longer a valid member, so the kick finds no valid player.
        assertSaw(run("Gil /claim kick Hal", "wait 1"), "[Gil] No valid players found! Please retry.");

        out = run("Ivy move 415 64 25", "Ivy /claim leave", "wait 1");
        assertSaw(out, "[Ivy] You left this claim.", "[Gil] Ivy left your claim.");
        assertEquals(List.of("0 0"), member("Ivy", 400));
        assertSaw(run("Ivy /claim leave"), "[Ivy] You are not a member of this team!");
        assertSaw(run("Gil /claim leave"), "[Gil] You own this claim!");
        out = run("Gil /claim members", "wait 1");
        assertSaw(out, "[Gil] Owner: Gil");
        // With both members gone, the members list has no "Members:" section.
        assertNotSaw(out, "Members:");
    }

    @Test
    void kickedAndSubclaimOnlyMembersStayOutWhenAnotherChunkOfTheClaimLoads() {
        run("join Olga dorveza.claims.claim", "join Quinn", "join Pim", "join Sven", "wait 2");
        claim("Olga", 600, 600, 620, 620);
        team("Olga", 610, 610, "Quinn");
        // Pim is given only a subclaim at 602..605, and Quinn joins the claim and is then kicked,
        // all before the chunk holding 605, 615 is loaded.
        run("Olga hold IRON_SHOVEL", "Olga right 602 63 602", "Olga right 605 63 605", "Olga say Pim", "wait 1",
                "Olga /claim kick Quinn", "wait 1");
        // Chunk 37, 38 of the claim loads only now.
        String out = run("Sven move 605 64 615", "wait 2", "Olga /claim members", "Quinn place 612 64 612 DIRT",
                "Pim place 612 64 612 DIRT", "Pim place 603 64 603 DIRT", "wait 1");
        // Neither Quinn nor Pim may show up as a claim member after the load. Pim may still build
        // inside his subclaim.
        assertNotSaw(out, "Quinn (", "Pim (", "(cancelled: Pim place 603", "(error");
        // Outside the subclaim, both of them are refused.
        assertSaw(out, "(cancelled: Quinn place 612 64 612 DIRT)", "(cancelled: Pim place 612 64 612 DIRT)");
    }
}
