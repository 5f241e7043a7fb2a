/*
 * Holds a sub-claim selection being made inside a claimed region: two corner points whose
 * coordinates stay null until set, plus the region owner's UUID captured at construction.
 */
package net.dorveza.skycadeclaims.data;

import java.util.UUID;

public class SubClaimSession {

    public final UUID uuid;
    public ClaimedRegion region;
    public Integer x1, y1, z1;
    public Integer x2, y2, z2;

    public SubClaimSession(ClaimedRegion region) {
        this.region = region;
        this.uuid = region.getOwner();
    }

    public SubClaimSession(ClaimedRegion region, int x1, int y1, int z1) {
        this.uuid = region.getOwner();
        this.region = region;
        this.x1 = x1;
        this.y1 = y1;
        this.z1 = z1;
    }

    public void setPoint1(int x, int y, int z) {
        x1 = x;
        y1 = y;
        z1 = z;
    }

    public void setPoint2(int x, int y, int z) {
        x2 = x;
        y2 = y;
        z2 = z;
    }

    public boolean isPoint1Set() {
        // True only when all three coordinates are non-null; the region-only constructor leaves
        // both points unset.
        return !(x1 == null || y1 == null || z1 == null);
    }

    public boolean isPoint2Set() {
        return !(x2 == null || y2 == null || z2 == null);
    }

}
