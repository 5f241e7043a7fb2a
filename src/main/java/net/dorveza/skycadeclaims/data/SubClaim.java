package net.dorveza.skycadeclaims.data;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * An area inside a region that its members may build in. Equality is identity: TeamMember keys
 * a HashMap by subclaim while the database id is set on first save.
 */
public class SubClaim {

    /**
     * -1 means not yet stored.
     */
    private int databaseId = -1;

    private final int regionId;
    private int minX;
    private int minZ;
    private int maxX;
    private int maxZ;
    private boolean valid = true;
    private final Set<UUID> members = new HashSet<>();

    public SubClaim(int id, int regionId, int minX, int minZ, int maxX, int maxZ) {
        this(regionId, minX, minZ, maxX, maxZ);
        this.databaseId = id;
    }

    /**
     * The corners may come in any order and are normalised, as in ClaimedRegion.
     */
    public SubClaim(int regionId, int x1, int z1, int x2, int z2) {
        this.regionId = regionId;
        this.minX = Math.min(x1, x2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxZ = Math.max(z1, z2);
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getMinX() {
        return minX;
    }

    public int getMinZ() {
        return minZ;
    }

    public int getMaxX() {
        return maxX;
    }

    public int getMaxZ() {
        return maxZ;
    }

    public Set<UUID> getMembers() {
        return members;
    }

    public boolean isValid() {
        return valid;
    }

    public void invalidate() {
        valid = false;
    }

    /**
     * Takes the bounds of another instance of the same stored subclaim. Members are added by the
     * caller.
     */
    public void update(SubClaim subClaim) {
        minX = subClaim.minX;
        minZ = subClaim.minZ;
        maxX = subClaim.maxX;
        maxZ = subClaim.maxZ;
    }
}
