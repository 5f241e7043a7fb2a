/*
 * Restarts the scripted server to check when stored claims come back and when old ones are purged.
 * One test shows a claim enforced only once data for the chunk a player stands in has loaded, and
 * another claim returning when its owner logs in. The other test stops the server and rewrites
 * last-seen times in players.txt through age. It then turns on clear-old in the config and starts
 * the server again before checking which claims were removed.
 */
package net.dorveza.skycadeclaims;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import net.dorveza.standin.StandInServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class LoadingAndPurgeTest extends ServerTest {

    @Test
    void afterARestartClaimsLoadAroundLoadedChunksAndAtTheOwnersLogin() {
        run("join Alice dorveza.claims.claim", "wait 2", "Alice tp 1000 64 1000", "wait 2");
        claim("Alice", 1000, 1000, 1030, 1030);
        run("Alice tp 1300 64 1300", "wait 2");
        claim("Alice", 1300, 1300, 1320, 1320);
        run("quit Alice");
        restart();

        // The first break comes before the chunk's claim data has loaded, so it is refused with a
        // wait message. After the wait the same claim refuses the next break in the owner's name.
        String out = run("join Bob", "Bob tp 1010 64 1010", "Bob break 1010 63 1010", "wait 2", "Bob break 1010 63 1011");
        assertSaw(out, "[Bob] Loading data for this chunk, please wait...\n(cancelled: Bob break 1010 63 1010)",
                "[Bob] You cannot build or break blocks in Alice's claims!\n(cancelled: Bob break 1010 63 1011)");
        // No chunk near the second claim has loaded; Alice's login loads it.
        assertSaw(run("join Alice dorveza.claims.claim", "Alice /claim list"), "world at (1300, 1300) -> (1320, 1320)");
    }

    @Test
    void purgeDeletesClaimsOfOwnersNotSeenFor90Days() throws Exception {
        run("join Dave dorveza.claims.claim", "join Erin dorveza.claims.claim", "wait 2", "Dave tp 2000 64 2000",
                "Erin tp 2040 64 2040", "wait 2");
        claim("Dave", 2000, 2000, 2015, 2015);
        claim("Erin", 2040, 2040, 2055, 2055);
        run("quit Dave", "quit Erin");
        // The server is stopped before age edits players.txt and the config is written, so the new
        // start sees both changes.
        server.stop();
        // 91 days is past the 90-day limit and 89 is not, so only Dave's claim should be cleared.
        age("Dave", 91);
        age("Erin", 89);
        config("clear-old: true\n");
        server = StandInServer.start(folder, true);

        String out = run("join Finn", "Finn tp 2010 64 2010", "wait 2", "Finn tp 2050 64 2050", "wait 2", "wait 11");
        assertSaw(out, "owned by Dave for inactivity.");
        assertNotSaw(out, "owned by Erin");
        // The cleared claim stays in the table with isValid 0, and Erin's stays valid.
        assertEquals(List.of("2000 0", "2040 1"), query("SELECT minX, isValid FROM {p} WHERE minX >= 2000 ORDER BY minX"));
        assertNotSaw(run("Finn break 2010 63 2010"), "(cancelled");
        // The next hourly run clears nothing already cleared.
        assertNotSaw(run("wait 3600"), "for inactivity.");
    }

    /** Sets when the player was last seen to that many days ago, in the stopped server's players.txt. */
    static void age(String name, int days) throws Exception {
        // Each line is split on single spaces, with field 1 taken as the player's name and field 3
        // as the last-seen time in milliseconds.
        File file = new File(folder, "players.txt");
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(file.toPath())) {
            String[] f = line.split(" ");
            if (f[1].equals(name)) {
                // The multiplication is done in long, so it cannot overflow. For example, 91 days
                // gives 91 × 86,400,000 = 7,862,400,000 ms before now.
                f[3] = Long.toString(System.currentTimeMillis() - days * 86_400_000L);
            }
            // Every line is written back, changed or not, each ending in a newline.
            text.append(String.join(" ", f)).append('\n');
        }
        Files.writeString(file.toPath(), text);
    }
}
