/*
 * Checks what the plug-in sets up at start and what it writes at stop: its WorldGuard flag, its
 * prefixed tables, the help banner and the write-back of loaded claims over rows changed directly
 * in the database.
 */
package net.dorveza.skycadeclaims;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StartStopTest extends ServerTest {

    @Test
    void startRegistersTheFlagTablesAndHelp() throws Exception {
        // The stub's /rg flag answers "Unknown flag" for any name missing from the registry, so
        // this message shows that the plug-in registered unclaimable. The second line sets it back
        // to false.
        assertSaw(run("console /rg flag world __global__ unclaimable true", "console /rg flag world __global__ unclaimable false"),
                "Flag unclaimable of region __global__ set to true.");
        // The names are sorted by length, then by name: the bare prefix comes first, _bans (5
        // characters) next, then _members before _players (both 8), then _subclaims (10) and
        // _subclaim_members (17).
        assertEquals(List.of(prefix, prefix + "_bans", prefix + "_members", prefix + "_players", prefix + "_subclaims",
                prefix + "_subclaim_members"), query("SELECT table_name FROM information_schema.tables WHERE table_schema = 'dorveza'"
                + " AND table_name LIKE ? ORDER BY LENGTH(table_name), table_name", prefix + "%"));
        run("join Ola dorveza.claims.claim", "join Pia");
        for (String line : List.of("Ola /help", "Ola /claim help", "Ola /claims help", "Pia /help")) {
            // Both player names are three letters long, so the first three characters of each line
            // give the speaker.
            String name = line.substring(0, 3);
            assertSaw(run(line), "[" + name + "] -- Blockvale SMP --", "[" + name + "] /claim - Edit your claims.");
        }
        // Pia lacks dorveza.claims.claim, so /claim help prints no banner for her, even though
        // plain /help does.
        assertNotSaw(run("Pia /claim help"), "Blockvale");
    }

    @Test
    void stopWritesEveryLoadedClaim() throws Exception {
        run("join Rex dorveza.claims.claim", "wait 2");
        claim("Rex", 100, 0, 110, 10);
        // Changed behind the plug-in's back; the claim in memory is written over it at stop.
        query("UPDATE {p} SET maxX = 500, isLocked = TRUE WHERE minX = 100");
        restart();
        // The stop wrote maxX back to 110 and isLocked back to false, which shows up as 0.
        assertEquals(List.of("100 0 110 10 0"), query("SELECT minX, minZ, maxX, maxZ, isLocked FROM {p} WHERE minX = 100"));
    }
}
