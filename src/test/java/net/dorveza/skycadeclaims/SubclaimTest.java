/*
 * Tests subclaims made with an iron shovel inside an owner's claim. Each test builds on its own x
 * range (0, 200, 400, 600, 800) because the server and the database stay up for the whole class.
 * Membership is driven by chat names and /claim subclaim commands, and the effects are checked
 * both in console output and in the prefixed _subclaims and _subclaim_members tables. Several
 * tests restart the server to prove that rows are loaded again and written back at stop.
 */
package net.dorveza.skycadeclaims;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SubclaimTest extends ServerTest {

    /** The owner's claim x..x+20, z 0..20, then a subclaim x+2..x+5, z 2..5 with the names typed. */
    static String subclaim(String owner, int x, String names) {
        // The golden-shovel claim has to exist first, because the iron-shovel clicks only work
        // inside a claim the player owns.
        claim(owner, x, 0, x + 20, 20);
        // The two corners are clicked at ground level, y 63. The typed names line is then taken as
        // chat, and the output shows it as a cancelled say.
        return run(owner + " hold IRON_SHOVEL", owner + " right " + (x + 2) + " 63 2", owner + " right " + (x + 5) + " 63 5",
                owner + " say " + names, "wait 1");
    }

    /**
     * The id is looked up by the subclaim's minX, which is x + 2 from subclaim(), and is only
     * unique because each test uses its own x range.
     */
    static String subclaimId(int minX) throws Exception {
        return query("SELECT id FROM {p}_subclaims WHERE minX = ?", minX).get(0);
    }

    @Test
    void ironShovelCornersAndTypedNamesMakeASubclaimKeptAcrossARestart() throws Exception {
        // Bob joins and quits so that the server knows him as an offline player. Zed never joins,
        // so only Bob ends up with access.
        run("join Bob", "quit Bob", "join Alice dorveza.claims.claim", "wait 2");
        String out = subclaim("Alice", 0, "Bob Zed");
        assertSaw(out, "Right click to select the first point in your claim for your subclaim.",
                "[Alice] First point set! Right click again to select the second point.",
                "Type in chat the names of the players you want to access this subclaim (space separated).",
                "[Alice] Subclaim claimed! Permission to edit was given to: Bob", "(cancelled: Alice say Bob Zed)");
        String id = subclaimId(2);
        // isValid of 1 marks a live subclaim. A delete sets it to 0 rather than removing the row,
        // as helpListAndDeleteWithConfirm checks.
        assertEquals(List.of("2 2 5 5 1"), query("SELECT minX, minZ, maxX, maxZ, isValid FROM {p}_subclaims WHERE id = ?", id));
        assertEquals(List.of(uuid("Bob") + " 1"), query("SELECT uuid, isValid FROM {p}_subclaim_members WHERE subclaimId = ?", id));

        restart();
        out = run("join Alice dorveza.claims.claim", "wait 2", "Alice /claim subclaim list", "wait 1");
        // The list line after the restart proves that the corners and Bob's membership were loaded
        // from the tables.
        assertSaw(out, "[Alice] |    - (2, 2) -> (5, 5) - Bob - [DELETE][click: /claim subclaim delete " + id + "]");
    }

    @Test
    void aLineWithNoValidNameEndsTheSelectionSoTheNextClickStartsOver() throws Exception {
        run("join Dave dorveza.claims.claim", "wait 2");
        // No claim exists at x 250 yet, so the first iron-shovel click is refused.
        String out = run("Dave hold IRON_SHOVEL", "Dave right 250 63 2");
        assertSaw(out, "[Dave] You don't own this claim!");
        out = subclaim("Dave", 200, "Nobody Dave");
        // "Nobody" never joined, and Dave is the owner, so no name in the line counts and no row
        // is written.
        assertSaw(out, "[Dave] No valid players found! Please retry.", "(cancelled: Dave say Nobody Dave)");
        assertEquals(List.of(), query("SELECT id FROM {p}_subclaims WHERE minX = 202"));
        // Since the failed line ended the selection, this click is taken as a new first point.
        out = run("Dave right 203 63 3");
        assertSaw(out, "[Dave] First point set! Right click again to select the second point.");
        // A name typed twice ends the selection too.
        out = run("join Eve", "Dave right 205 63 5", "Dave say Eve Eve", "wait 1", "Dave right 203 63 3");
        assertSaw(out, "[Dave] That player is already a member of this subclaim!",
                "[Dave] First point set! Right click again to select the second point.");
    }

    @Test
    void addAndRemoveMembersWhileStandingInTheSubclaim() throws Exception {
        run("join Carol", "join Erin dorveza.claims.claim", "join Finn dorveza.claims.claim", "wait 2");
        subclaim("Erin", 400, "Finn");
        String id = subclaimId(402);
        // Erin still stands at the claim corner point, outside the subclaim, so addmember is
        // refused until she moves to 403, 3.
        String out = run("Erin /claim subclaim addmember Carol");
        assertSaw(out, "[Erin] You don't own this claim!");
        // With no name given, addmember only prints its usage line.
        out = run("Erin move 403 64 3", "Erin /claim subclaim addmember", "Erin /claim subclaim addmember Carol", "wait 1");
        assertSaw(out, "[Erin] /claim subclaim addmember <name>", "[Erin] You added Carol to your subclaim.",
                "[Carol] You were added to Erin's subclaim.");
        assertEquals(List.of("1"), query("SELECT isValid FROM {p}_subclaim_members WHERE subclaimId = ? AND uuid = ?", id, uuid("Carol")));
        assertSaw(run("Erin /claim subclaim addmember Carol"), "[Erin] That player is already a member of this subclaim!");

        // Finn stands inside the subclaim when he is kicked, and the output shows him moved to 0
        // 64 0.
        out = run("Finn move 404 64 4", "Erin /claim subclaim delmember Finn", "wait 1");
        assertSaw(out, "[Erin] You kicked Finn from your subclaim.", "[Finn] You were kicked from Erin's subclaim.",
                "[Finn] is at world 0 64 0");
        // The kick keeps Finn's row but sets isValid to 0.
        assertEquals(List.of("0"), query("SELECT isValid FROM {p}_subclaim_members WHERE subclaimId = ? AND uuid = ?", id, uuid("Finn")));
        assertSaw(run("Erin /claim subclaim removemember Finn"), "[Erin] That player is not a member of this subclaim!");
        // delmember, removemember and remmember all reach the same removal, as these three lines
        // show.
        assertSaw(run("Erin /claim subclaim remmember Carol"), "[Erin] You kicked Carol from your subclaim.");
    }

    @Test
    void helpListAndDeleteWithConfirm() throws Exception {
        run("join Gus", "join Hana dorveza.claims.claim", "join Mod dorveza.claims.claim dorveza.claims.list.other", "wait 2");
        subclaim("Hana", 600, "Gus");
        String id = subclaimId(602);
        assertSaw(run("Hana /claim subclaim"), "[Hana] /claim subclaim delete - Delete this subclaim.",
                "[Hana] /claim subclaim removemember <name> - Removes members from your subclaim.");
        String line = "|    - (602, 2) -> (605, 5) - Gus - [DELETE][click: /claim subclaim delete " + id + "]";
        // Mod holds dorveza.claims.list.other, so he can list Hana's subclaims. Gus is only a
        // member and sees none of them.
        assertSaw(run("Mod /claim subclaim list Hana", "wait 1"), "[Mod] " + line);
        assertNotSaw(run("Gus /claim subclaim list Hana", "wait 1"), line);

        String out = run("Hana move 610 64 10", "Hana /claim subclaim delete");
        // The click in the list passes the id. Without it, delete uses the subclaim the player
        // stands in, and 610, 10 lies outside 602..605.
        assertSaw(out, "[Hana] You're not standing in any subclaim!");
        // Any reply other than /confirm cancels the request, so the row stays valid.
        out = run("Hana /claim subclaim delete " + id, "Hana say no", "wait 1");
        assertSaw(out, "[Hana] Are you sure? Type '/confirm' to confirm, type anything else to cancel.", "[Hana] Request cancelled!");
        assertEquals(List.of("1"), query("SELECT isValid FROM {p}_subclaims WHERE id = ?", id));
        out = run("Hana /claim subclaim delete " + id, "Hana /confirm", "wait 1");
        assertSaw(out, "[Hana] Subclaim deleted successfully!");
        assertEquals(List.of("0"), query("SELECT isValid FROM {p}_subclaims WHERE id = ?", id));
        // Subclaims with isValid 0 are left out of the list.
        assertTrue(!run("Hana /claim subclaim list", "wait 1").contains("(602, 2)"));
    }

    @Test
    void aPlayerInTwoSubclaimsKeepsBothAcrossARestart() throws Exception {
        run("join Pim", "join Quinn", "join Rolf", "join Olga dorveza.claims.claim", "wait 2");
        subclaim("Olga", 800, "Pim Quinn");
        // A second subclaim at 810..813 in the same claim, with Pim in both subclaims.
        run("Olga right 810 63 2", "Olga right 813 63 5", "Olga say Rolf Pim", "wait 1");
        restart();
        run("join Olga dorveza.claims.claim", "join Pim", "Pim move 806 64 3", "wait 2");
        // Pim can build in each of his subclaims after the restart, so both memberships were
        // loaded.
        assertNotSaw(run("Pim place 803 64 3 DIRT", "Pim place 811 64 3 DIRT", "wait 1"), "(cancelled", "(error");
        // The stop writes back what the restart loaded.
        restart();
        // Both rows still hold for Pim after a second stop and start, ordered by the subclaims'
        // minX.
        assertEquals(List.of("802", "810"), query("SELECT s.minX FROM {p}_subclaim_members m JOIN {p}_subclaims s "
                + "ON s.id = m.subclaimId WHERE m.uuid = ? AND m.isValid ORDER BY s.minX", uuid("Pim")));
    }
}
