/*
 * Holds one player's in-progress claim selection of two corner points. The coordinates are boxed
 * so that null means "not picked yet", which the isPoint checks rely on. The region constructor
 * seeds point 1 and the owner from an existing region and leaves world null; the other starts
 * empty for a new claim in a named world.
 */
package net.dorveza.skycadeclaims.data;

import java.util.UUID;

public class ClaimSession {

    public final UUID uuid;
    public ClaimedRegion overrideRegion;
    public String world;
    public Integer x1;
    public Integer y1;
    public Integer z1;
    public Integer x2;
    public Integer y2;
    public Integer z2;

    public ClaimSession(ClaimedRegion region, int x, int y, int z) {
        this.uuid = region.getOwner();
        this.overrideRegion = region;
        this.x1 = x;
        this.y1 = y;
        this.z1 = z;
    }

    public ClaimSession(UUID uuid, String world) {
        this.uuid = uuid;
        this.world = world;
    }

    public void setPoint1(int x, int y, int z) {
        this.x1 = x;
        this.y1 = y;
        this.z1 = z;
    }

    public void setPoint2(int x, int y, int z) {
        this.x2 = x;
        this.y2 = y;
        this.z2 = z;
    }

    public boolean isPoint1Set() {
        return x1 != null && y1 != null && z1 != null;
    }

    public boolean isPoint2Set() {
        return x2 != null && y2 != null && z2 != null;
    }
}
