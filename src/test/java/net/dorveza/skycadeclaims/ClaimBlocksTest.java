/*
 * Checks the claim-block budget end to end: members giving blocks to a claim and taking them back,
 * setting a player's maximum from the console or by a permitted player, and the warning and freeze
 * an owner gets when their claims use more blocks than they have. Stored numbers are confirmed
 * with query against the players and members tables.
 */
package net.dorveza.skycadeclaims;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ClaimBlocksTest extends ServerTest {

    /**
     * Returns the stored maximum for one player as query's list of strings, one entry per row.
     */
    static List<String> maxBlocks(String name) throws Exception {
        return query("SELECT maxBlocks FROM {p}_players WHERE uuid = ?", uuid(name));
    }

    @Test
    void membersGiveBlocksUpToWhatTheyHaveAndTakeBackUpToWhatTheyGave() throws Exception {
        run("join Alice dorveza.claims.claim", "join Bob dorveza.claims.claim", "join Carol dorveza.claims.claim", "wait 2");
        claim("Alice", 10, 10, 19, 19);
        // The invite message carries a clickable /claim accept with an id; the id is captured here
        // so Bob can accept.
        Matcher m = Pattern.compile("/claim accept (\\d+)]").matcher(run("Alice move 15 64 15", "Alice /claim invite Bob", "wait 1"));
        assertTrue(m.find());
        run("Bob /claim accept " + m.group(1), "Bob move 12 64 12", "Carol move 13 64 13", "wait 1");

        String out = run("Bob /claim giveblocks", "Bob /claim giveblocks abc", "Bob /claim takeblocks 0", "Alice /claim giveblocks 5",
                "Carol /claim giveblocks 5", "wait 1");
        assertSaw(out, "[Bob] /claim giveblocks <amount>", "[Bob] Invalid number!", "[Alice] You own this claim!",
                "[Carol] You are not a member of this team!");
        // There are two separate "Invalid number!" lines, one for "abc" and one for the amount 0.
        assertTrue(out.indexOf("[Bob] Invalid number!") != out.lastIndexOf("[Bob] Invalid number!"), out);

        // Bob asks to give 30, but only his whole maximum of 20 is given.
        out = run("console /claim setmaxclaimblocks Bob 20", "wait 1", "Bob /claim giveblocks 30", "wait 1");
        assertSaw(out, "[Bob] You have given 20 claim blocks to this claim!", "[Alice] Bob gave 20 claim blocks to your claim!");
        String sharedQuotaQuery = "SELECT sharedQuota FROM {p}_members WHERE uuid = ?";
        assertEquals(List.of("20"), query(sharedQuotaQuery, uuid("Bob")));

        // Taking 50 returns only the 20 he gave, which leaves his shared quota at 0.
        out = run("Bob /claim takeblocks 50", "wait 1");
        assertSaw(out, "[Bob] You have taken 20 claim blocks from this claim!", "[Alice] Bob took 20 claim blocks to your claim!");
        assertEquals(List.of("0"), query(sharedQuotaQuery, uuid("Bob")));
    }

    @Test
    void setMaxClaimBlocksByNameOrUuidFromTheConsoleOrAPermittedPlayer() throws Exception {
        // Dan joins and quits, so his name is known while he is offline.
        run("join Dan", "quit Dan", "join Eve dorveza.claims.claim", "join Ops dorveza.claims.claim dorveza.claims.setmaxclaimblocks", "wait 1");
        String out = run("console /claim setmaxclaimblocks Dan 100", "wait 1");
        assertSaw(out, "[Console] Changed max claim blocks to 100 for Dan.");
        assertEquals(List.of("100"), maxBlocks("Dan"));
        // A leading + or - changes the current value: 100 + 25 = 125, then 125 - 5 = 120. A uuid
        // also works in place of a name.
        out = run("console /claim setmaxclaimblocks " + uuid("Dan") + " +25", "wait 1", "console /claim setmaxclaimblocks Dan -5", "wait 1");
        assertSaw(out, "[Console] Changed max claim blocks to 125 for Dan.", "[Console] Changed max claim blocks to 120 for Dan.");
        assertEquals(List.of("120"), maxBlocks("Dan"));

        out = run("console /claim setmaxclaimblocks Dan", "console /claim setmaxclaimblocks Dan +x", "console /claim setmaxclaimblocks Nobody 5",
                "Eve /claim setmaxclaimblocks Dan 1", "wait 1");
        assertSaw(out, "[Console] /claim setmaxclaimblocks <player|uuid> <[+|-]blocks>", "[Console] Invalid number!",
                "[Console] Player not found.", "[Eve] You don't have permission to use this command.");
        // None of the bad calls changed the stored 120.
        assertEquals(List.of("120"), maxBlocks("Dan"));

        assertSaw(run("Ops /claim setmaxclaimblocks Dan 7", "wait 1"), "[Ops] Changed max claim blocks to 7 for Dan.");
        assertEquals(List.of("7"), maxBlocks("Dan"));
        // Holding the golden shovel prints the budget, 7 left of 7, since Dan owns no claims.
        assertSaw(run("join Dan dorveza.claims.claim", "Dan hold GOLDEN_SHOVEL"), "[Dan] You have 7/7 claim blocks left.");
    }

    @Test
    void anOwnerShortOfBlocksIsWarnedOnJoinAndTheirClaimIsFrozenUntilMended() throws Exception {
        String out = run("join Finn dorveza.claims.claim", "wait 2");
        claim("Finn", 400, 0, 409, 9);
        // A maximum of 60 is below the 100 blocks of Finn's 10 x 10 claim, so rejoining warns him.
        out += run("console /claim setmaxclaimblocks Finn 60", "wait 1", "quit Finn", "wait 1", "join Finn dorveza.claims.claim", "wait 1");
        // Counts the WARNING! lines: a limit of -1 keeps trailing empty pieces, so n matches give
        // n + 1 parts, and exactly one warning is expected.
        assertEquals(1, out.split("WARNING!", -1).length - 1, out);
        assertSaw(out, "[Finn] WARNING! You don't have enough claim blocks for the claims you own! You can either:",
                "[Finn] - resize your existing claims by at least 40 blocks");

        out = run("Finn move 405 64 5", "wait 2", "Finn break 405 63 5", "Finn hold DIRT", "Finn right 405 63 5");
        assertSaw(out, "(cancelled: Finn break 405 63 5)", "(cancelled: Finn right 405 63 5)", "[Finn] WARNING!");
        // Adding 40 raises the maximum to 100, exactly the claim's size, which lifts the freeze.
        out = run("console /claim setmaxclaimblocks Finn +40", "wait 1", "Finn break 405 63 5");
        assertNotSaw(out, "cancelled", "WARNING");

        // The 10 blocks a member gives are no longer the owner's: 90 against a maximum of 80.
        run("join Gia dorveza.claims.claim");
        TeamTest.team("Finn", 405, 5, "Gia");
        out = run("Gia move 406 64 6", "Gia /claim giveblocks 10", "console /claim setmaxclaimblocks Finn 80", "wait 1",
                "Gia break 406 63 6");
        // The owner is warned to resize by 10 blocks, and the freeze also stops the member Gia
        // from breaking blocks.
        assertSaw(out, "(cancelled: Gia break 406 63 6)", "[Finn] - resize your existing claims by at least 10 blocks");
    }
}
