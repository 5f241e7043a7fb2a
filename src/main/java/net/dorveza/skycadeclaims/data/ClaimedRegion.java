/*
 * Models one claimed rectangle on the X/Z plane, with its owner, world, lock flag, team members,
 * sub-claims and bans. Bounds are kept ordered, min never above max, by both the constructor and
 * setBounds. Members and sub-claims are soft-deleted through their own valid flags rather than
 * removed, so most getters filter to valid entries unless asked for all. The ban set records
 * removals in removedBans, and block budgets are worked out from the surface area minus members'
 * shared quotas.
 */
package net.dorveza.skycadeclaims.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.bukkit.Location;
import org.bukkit.World;

public class ClaimedRegion {

    /**
     * -1 marks a region with no database id yet; equals treats that value as absent.
     */
    private int databaseId = -1;

    private final UUID uuid;
    private final String world;
    private int minX;
    private int minZ;
    private int maxX;
    private int maxZ;
    private boolean isLoaded = false;
    private boolean isLocked;

    public boolean isLoaded() {
        return isLoaded;
    }

    public void setLoaded() {
        isLoaded = true;
    }

    private final Set<TeamMember> teamMembers = new HashSet<>();
    private final List<SubClaim> subClaims = new ArrayList<>();

    /**
     * Keeps removedBans in step: adding a UUID clears it from removedBans, removing records it
     * there even if it was not banned.
     */
    private final Set<UUID> bans = new HashSet<UUID>() {

        @Override
        public boolean add(UUID uuid) {
            boolean changed = super.add(uuid);
            removedBans.remove(uuid);
            return changed;
        }

        @Override
        public boolean remove(Object o) {
            boolean changed = super.remove(o);
            if (o instanceof UUID) {
                removedBans.add((UUID) o);
            }
            return changed;
        }
    };

    private final Set<UUID> removedBans = new HashSet<>();

    public Set<UUID> getRemovedBans() {
        return removedBans;
    }

    private boolean valid = true;

    public ClaimedRegion(int databaseId, UUID uuid, String world, int minX, int minZ, int maxX, int maxZ, boolean isLocked) {
        this(uuid, world, minX, minZ, maxX, maxZ, isLocked);
        this.databaseId = databaseId;
    }

    /**
     * Corners may be given in any order; e.g. minX 10, maxX 2 is stored as minX 2, maxX 10.
     */
    public ClaimedRegion(UUID uuid, String world, int minX, int minZ, int maxX, int maxZ, boolean isLocked) {
        this.uuid = uuid;
        this.world = world;
        this.minX = Math.min(minX, maxX);
        this.minZ = Math.min(minZ, maxZ);
        this.maxX = Math.max(minX, maxX);
        this.maxZ = Math.max(minZ, maxZ);
        this.isLocked = isLocked;
    }

    public int getDatabaseId() {
        return databaseId;
    }

    public void setDatabaseId(int databaseId) {
        this.databaseId = databaseId;
    }

    public UUID getOwner() {
        return uuid;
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

    public void setBounds(int x1, int z1, int x2, int z2) {
        minX = Math.min(x1, x2);
        minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2);
        maxZ = Math.max(z1, z2);
    }

    public String getWorld() {
        return world;
    }

    public Set<TeamMember> getTeamMembers() {
        return getTeamMembers(false);
    }

    /**
     * With all set, returns the live set, so changes to it change this region; otherwise returns a
     * new set of valid members only.
     */
    public Set<TeamMember> getTeamMembers(boolean all) {
        if (all) {
            return teamMembers;
        }
        return teamMembers.stream().filter(TeamMember::isValid).collect(Collectors.toSet());
    }

    public TeamMember getTeamMember(UUID uuid) {
        return teamMembers.stream().filter(e -> e.isValid() && e.getUuid().equals(uuid)).findAny().orElse(null);
    }

    public TeamMember getTeamMember(UUID uuid, boolean all) {
        if (all) {
            return teamMembers.stream().filter(e -> e.getUuid().equals(uuid)).findAny().orElse(null);
        }
        return getTeamMember(uuid);
    }

    public int getOwnerBlocks() {
        // Subtracts every member's shared quota, valid or not, and clamps at zero: area 50 with
        // quotas 30 and 30 gives -10, returned as 0.
        int blocks = getSurfaceArea() - teamMembers.stream().mapToInt(TeamMember::getSharedQuota).sum();
        return blocks < 0 ? 0 : blocks;
    }

    /**
     * The owner's blocks left, as PlayerClaimData.getRemaining counts them.
     */
    public int getRemainingBlocks() {
        return PlayerClaimData.get(this.uuid).getRemaining();
    }

    public int getSurfaceArea() {
        // Bounds are inclusive, hence the +1: minX 0, maxX 9, minZ 0, maxZ 4 gives 10 × 5 = 50
        // blocks.
        return Math.abs((getMaxX() - getMinX() + 1) * (getMaxZ() - getMinZ() + 1));
    }

    @Override
    public int hashCode() {
        // Regions without an id all hash to -1.
        return databaseId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        ClaimedRegion that = (ClaimedRegion) o;
        // When both sides have ids, only the ids are compared; otherwise the bounds, owner and
        // world name, ignoring case, decide.
        if (that.databaseId != -1 && databaseId != -1) {
            return that.databaseId == databaseId;
        }
        return minX == that.minX && minZ == that.minZ && maxX == that.maxX && maxZ == that.maxZ &&
                uuid.equals(that.uuid) && world.equalsIgnoreCase(that.world);
    }

    public void persist() {
        Claims.getInstance().persist(this);
    }

    public void addTeamMember(TeamMember teamMember) {
        // A new member is added only if no valid member has the same UUID; the remove before add
        // lets the new object replace any entry the set treats as equal.
        TeamMember prev = teamMembers.stream().filter(t -> t.isValid() && t.getUuid().equals(teamMember.getUuid())).findAny().orElse(null);
        if (prev == null) {
            teamMembers.remove(teamMember);
            teamMembers.add(teamMember);
        }
    }

    public List<SubClaim> getSubClaims(boolean all) {
        if (all) {
            return subClaims;
        }
        return subClaims.stream().filter(SubClaim::isValid).collect(Collectors.toList());
    }

    /**
     * Returns the first valid sub-claim whose X/Z range holds the block; height is not checked,
     * and a location with no world gives null.
     */
    public SubClaim getSubClaim(Location location) {
        World world = location.getWorld();
        if(world == null) {
            return null;
        }
        int x = location.getBlockX();
        int z = location.getBlockZ();
        for (SubClaim subClaim : subClaims) {
            if (subClaim.isValid() && subClaim.getMinX() <= x && x <= subClaim.getMaxX() &&
                    subClaim.getMinZ() <= z && z <= subClaim.getMaxZ()) {
                return subClaim;
            }
        }
        return null;
    }

    /**
     * Sub-claims without an id are always appended; one with a known id updates the existing entry
     * in place and that entry is returned instead.
     */
    public SubClaim addSubClaim(SubClaim subClaim) {
        if (subClaim.getDatabaseId() == -1) {
            subClaims.add(subClaim);
            return subClaim;
        }
        SubClaim prev = subClaims.stream().filter(s -> s.getDatabaseId() == subClaim.getDatabaseId()).findAny().orElse(null);
        if (prev == null) {
            subClaims.add(subClaim);
            return subClaim;
        }
        prev.update(subClaim);
        return prev;
    }

    public Set<UUID> getBans() {
        return bans;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Cascades: every team member is invalidated, and each sub-claim loses its members before
     * being invalidated.
     */
    public void invalidate() {
        valid = false;
        teamMembers.forEach(TeamMember::invalidate);
        subClaims.forEach(s -> {
            s.getMembers().clear();
            s.invalidate();
        });
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }
}
