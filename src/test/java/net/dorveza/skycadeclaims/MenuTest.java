/*
 * Exercises the claim menus as the scripted server prints them. Each menu appears as "menu: title"
 * followed by numbered slots, and "click n" picks a slot. Tests open menus with /claim, click
 * through them, answer chat prompts with say, then check both messages and database rows. The
 * static helpers are shared: options opens a claim's options menu, accept runs every invite shown,
 * and assertPages checks the 36-per-page layout. LockTest also calls options and accept.
 */
package net.dorveza.skycadeclaims;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class MenuTest extends ServerTest {

    @Test
    void ownedClaimRightClickTeleportsForMoneyAndAClickOpensItsOptions() {
        run("join Alice dorveza.claims.claim", "wait 2");
        claim("Alice", 100, 100, 130, 130);
        String out = run("Alice /claim", "Alice click 0", "wait 1");
        assertSaw(out, "[Alice] menu: Claims\n  0: Owned Claims", "  1: Member Claims", "  2: Donated Blocks",
                "  3: Blacklisted Players", "  4: Blacklist Players", "[Alice] menu: Owned Claims List - Page 1",
                "- world at (100, 100) -> (130, 130) /  / Click to modify this claim. /  / Right-Click to teleport for $2,500.");

        // The first right-click fails for lack of money. After the console gives $3,000 the second
        // one teleports. Reopening the menu and right-clicking again fails, since the $2,500 fare
        // left only $500.
        out = run("Alice click 0 right", "console /eco give Alice 3000", "Alice click 0 right", "wait 1",
                "Alice /claim", "Alice click 0", "wait 1", "Alice click 0 right");
        assertSaw(out, "[Alice] You must have at least $2,500 to teleport to your Claim!",
                "[Alice] You have successfully teleported to your Claim!\n[Alice] is at world 100 65 100");
        // The output must end with the refusal, proving the last right-click was both refused and
        // cancelled.
        assertTrue(out.endsWith("[Alice] You must have at least $2,500 to teleport to your Claim!\n(cancelled: Alice click 0 right)"), out);

        assertSaw(run("Alice click 0"), "[Alice] menu: Claim Options\n  0: Claim Members", "  1: Banned Members",
                "  2: Add Members", "  3: Remove Members", "  4: Ban Players", "  5: Lock/Unlock Claim", "  8: Delete Claim");
    }

    @Test
    void optionsMenuActsOnEveryTypedName() throws Exception {
        run("join Gina dorveza.claims.claim", "join Hank dorveza.claims.claim", "join Ivy dorveza.claims.claim", "wait 2");
        claim("Gina", 200, 200, 230, 230);
        // Slot 2 prompts for names in chat, and a comma-separated list invites each named player.
        String out = options("Gina") + run("Gina click 2", "Gina say Hank, Ivy", "wait 1");
        assertSaw(out, "[Hank] Gina invited you to their claim!", "[Ivy] Gina invited you to their claim!");
        accept(out);
        assertSaw(options("Gina") + run("Gina click 0", "wait 1"), "[Gina] menu: Claim Members - Page 1",
                ": Hank | 0 claim blocks\n", ": Ivy | 0 claim blocks\n");

        assertSaw(options("Gina") + run("Gina click 3", "Gina say Hank, Ivy", "wait 1"),
                "[Gina] The following players were kicked: Hank, Ivy");
        assertSaw(options("Gina") + run("Gina click 4", "Gina say Hank, Ivy", "wait 1"),
                "[Gina] The following players were banned from this claim: Hank, Ivy");
        // Joining members to bans on uuid gives one row per player. Each row must show the player
        // kicked from members (isValid 0) and banned (isValid 1).
        assertEquals(List.of("0 1", "0 1"), query("SELECT m.isValid, b.isValid FROM {p}_members m JOIN {p}_bans b ON b.uuid = m.uuid WHERE m.uuid IN (?, ?)",
                uuid("Hank"), uuid("Ivy")));

        // The options menu is opened again after the toggle so its lock entry can be read as
        // "Currently: Locked".
        out = options("Gina") + run("Gina click 5", "wait 1") + options("Gina");
        assertSaw(out, "[Gina] This region has been locked to outsiders.", "Currently: Locked");
        assertEquals(List.of("1 1"), query("SELECT isLocked, isValid FROM {p} WHERE minX = 200"));

        // Delete from the menu asks for /confirm like the command does, so typing "no" leaves the
        // claim valid.
        out = options("Gina") + run("Gina click 8", "Gina say no", "wait 1");
        assertSaw(out, "[Gina] Are you sure? Type '/confirm' to confirm, type anything else to cancel.");
        assertEquals(List.of("1"), query("SELECT isValid FROM {p} WHERE minX = 200"));
        assertSaw(options("Gina") + run("Gina click 8", "Gina say /confirm", "wait 1"), "[Gina] Claim deleted successfully!");
        assertEquals(List.of("0"), query("SELECT isValid FROM {p} WHERE minX = 200"));
    }

    @Test
    void memberClaimsMenuDonatesRetrievesAndLeaves() throws Exception {
        run("join Jack dorveza.claims.claim", "join Kim dorveza.claims.claim", "wait 2");
        claim("Jack", 300, 300, 330, 330);
        accept(run("Jack tp 310 64 310", "wait 2", "Jack /claim invite Kim", "wait 1"));

        // Kim's path runs main menu, Member Claims (slot 1), the claim, then Donate (slot 0), and
        // 30 typed in chat. Donated Blocks (slot 2) then lists the claim with 30 blocks, and the
        // stored sharedQuota matches.
        String out = run("Kim /claim", "Kim click 1", "wait 1", "Kim click 0", "Kim click 0", "Kim say 30", "wait 1",
                "Kim /claim", "Kim click 2", "wait 1");
        assertSaw(out, "[Kim] menu: Member Claims List - Page 1", "- Jack: world at (300, 300) -> (330, 330) - (0 claim blocks)",
                "[Kim] menu: Claim Options\n  0: Donate Claim Blocks", "[Kim] You have given 30 claim blocks to this claim!",
                "[Jack] Kim gave 30 claim blocks to your claim!", "[Kim] menu: Donated Claims List - Page 1",
                "- Jack: world at (300, 300) -> (330, 330) - (30 claim blocks)");
        assertEquals(List.of("30"), query("SELECT sharedQuota FROM {p}_members WHERE uuid = ?", uuid("Kim")));

        // With its maximum at 30, Kim has no blocks left, yet still gets back all 30 donated.
        out = run("console /claim setmaxclaimblocks Kim 30", "Kim /claim", "Kim click 1", "wait 1", "Kim click 0",
                "Kim click 1", "Kim say 30", "wait 1");
        assertSaw(out, "[Kim] You have taken 30 claim blocks from this claim!");
        assertEquals(List.of("0"), query("SELECT sharedQuota FROM {p}_members WHERE uuid = ?", uuid("Kim")));

        // In the member claim's options, slot 2 leaves the claim. Only the text after the last
        // menu header is checked, which is the reopened member list, and it must not show Jack's
        // claim.
        out = run("Kim /claim", "Kim click 1", "wait 1", "Kim click 0", "Kim click 2", "Kim /claim", "Kim click 1", "wait 1");
        assertSaw(out, "[Kim] You left this claim.", "[Jack] Kim left your claim.");
        assertNotSaw(out.substring(out.lastIndexOf("menu:")), "Jack:");
        assertEquals(List.of("0"), query("SELECT isValid FROM {p}_members WHERE uuid = ?", uuid("Kim")));
    }

    @Test
    void blacklistMenuTakesNamesFromChatAndListsThem() throws Exception {
        run("join Liam dorveza.claims.claim", "join Mia", "join Ned", "wait 2");
        // The names from slot 4's chat prompt are blacklisted across all of Liam's claims and then
        // listed under slot 3.
        String out = run("Liam /claim", "Liam click 4", "Liam say Mia, Ned", "wait 1", "Liam /claim", "Liam click 3", "wait 1");
        assertSaw(out, "[Liam] The following players were blacklisted from your claims: Mia, Ned",
                "[Liam] menu: Blacklisted Players - Page 1", ": Mia\n", ": Ned\n");
        // The blacklist table name is written out here and holds one row per blacklisted name for
        // the owner.
        assertEquals(2, query("SELECT * FROM dorveza_claims_blacklist WHERE owner = ?", uuid("Liam")).size());
    }

    @Test
    void playerListsShow36APageWithNextOnlyWhenMore() {
        run("join Olga dorveza.claims.claim", "wait 2");
        claim("Olga", 400, 400, 430, 430);
        List<String> names = new ArrayList<>();
        // 37 players fill the 36 slots of one page and spill exactly one onto a second page.
        for (int i = 0; i < 37; i++) {
            names.add("P" + i);
            run("join P" + i + " dorveza.claims.claim");
        }
        accept(options("Olga") + run("Olga click 2", "Olga say " + String.join(", ", names), "wait 1"));
        // Each list is opened, then Next (slot 53) and Go Back (slot 45) are clicked, giving the
        // last three menus that assertPages reads.
        assertPages(options("Olga") + run("Olga click 0", "wait 1", "Olga click 53", "wait 1", "Olga click 45", "wait 1"),
                "Claim Members");

        // Ban and blacklist commands take space-separated names, unlike the comma-separated chat
        // prompts.
        run("Olga tp 410 64 410", "wait 2", "Olga /claim ban " + String.join(" ", names), "wait 1");
        assertPages(run("Olga /claim banlist", "wait 1", "Olga click 53", "wait 1", "Olga click 45", "wait 1"), "Banned Members");

        run("Olga /claim blacklist " + String.join(" ", names), "wait 1");
        assertPages(run("Olga /claim", "Olga click 3", "wait 1", "Olga click 53", "wait 1", "Olga click 45", "wait 1"),
                "Blacklisted Players");
    }

    /** Page 1 full with Next, page 2 holding the 37th without Next, Back to page 1. */
    static void assertPages(String out, String title) {
        // Splitting on "menu: " leaves one piece per menu shown. The last three are page 1, page 2
        // after Next, and page 1 again after Go Back. Page 1 must end its players at slot 35 with
        // no slot 36, and page 2 holds one player at slot 0 with no slot 1 and no Next.
        String[] pages = out.split("menu: ");
        String first = pages[pages.length - 3];
        String second = pages[pages.length - 2];
        assertTrue(first.startsWith(title + " - Page 1") && first.contains("\n  35: P") && !first.contains("\n  36: ")
                && first.contains("\n  45: Go Back") && first.contains("\n  53: Next"), first);
        assertTrue(second.startsWith(title + " - Page 2") && second.contains("\n  0: P") && !second.contains("\n  1: ")
                && second.contains("\n  45: Go Back") && !second.contains("\n  53: "), second);
        assertTrue(pages[pages.length - 1].startsWith(title + " - Page 1"), out);
    }

    /** Opens the options menu of the owner's only claim. */
    static String options(String owner) {
        // Clicks Owned Claims in the main menu, then the first entry of that list. This reaches
        // the right claim only when the owner has a single claim.
        return run(owner + " /claim", owner + " click 0", "wait 1", owner + " click 0");
    }

    /** Accepts every invitation shown in the output. */
    static void accept(String out) {
        // Each match takes the player from the line's [name] prefix and the accept command from
        // its click marker. Since .* does not cross newlines, both must be on the same line.
        Matcher m = Pattern.compile("\\[(\\w+)] .*\\[click: (/claim accept \\d+)]").matcher(out);
        while (m.find()) {
            // That player runs the command, so every invited player shown becomes a member.
            run(m.group(1) + " " + m.group(2));
        }
    }
}
