/*
 * Records one player's membership in a region by region id: the claim blocks they have donated to
 * it, whether the membership is still valid, and validity flags per sub-claim. Equality uses
 * region id and UUID while hashing uses the UUID alone, so equal members always hash alike.
 */
package net.dorveza.skycadeclaims.data;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class TeamMember {

    private int regionId;
    private UUID uuid;
    private int sharedQuota;

    /**
     * Starts true in the constructor and only goes false through invalidate; nothing here sets it
     * back.
     */
    private boolean valid;

    private Map<SubClaim, Boolean> validSubClaims = new HashMap<>();

    public TeamMember(int regionId, UUID uuid, int sharedQuota) {
        this.regionId = regionId;
        this.uuid = uuid;
        this.sharedQuota = sharedQuota;

        valid = true;
    }

    public int getRegionId() {
        return regionId;
    }

    public UUID getUuid() {
        return uuid;
    }

    public int getSharedQuota() {
        return sharedQuota;
    }

    public void setSharedQuota(int sharedQuota) {
        this.sharedQuota = sharedQuota;
    }

    public void update(TeamMember teamMember) {}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TeamMember that = (TeamMember) o;
        // Members of the same region and uuid are equal whether or not either was invalidated,
        // both ways, so a new member replaces an invalidated one in the region's set.
        return regionId == that.regionId &&
                Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isValidSubClaim(SubClaim subClaim) {
        // A sub-claim that was never validated or invalidated reads as false.
        return validSubClaims.getOrDefault(subClaim, false);
    }

    public void invalidate() {
        valid = false;
    }

    public void validateSubClaim(SubClaim subClaim) {
        // After both calls the map holds true for the sub-claim whether or not it had an entry
        // before; invalidateSubClaim does the same with false.
        validSubClaims.putIfAbsent(subClaim, true);
        validSubClaims.replace(subClaim, true);
    }

    public void invalidateSubClaim(SubClaim subClaim) {
        validSubClaims.putIfAbsent(subClaim, false);
        validSubClaims.replace(subClaim, false);
    }

}
