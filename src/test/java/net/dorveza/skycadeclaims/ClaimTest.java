package net.dorveza.skycadeclaims;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class ClaimTest extends ServerTest {

    @Test
    void threeClicksWithAGoldenShovelMakeAClaim() throws Exception {
        run("join Alice dorveza.claims.claim", "wait 2");
        String out = claim("Alice", 10, 10, 20, 20);
        assertSaw(out, "You have 5000/5000 claim blocks left.", "First point set!", "Second point set!", "Claim created!");
        assertEquals(List.of("world 10 10 20 20"), query("SELECT world, minX, minZ, maxX, maxZ FROM {p}"));
    }
}
