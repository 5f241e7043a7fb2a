/*
 * Turns right-clicks with claim tools, and chat replies, into claim changes. A golden shovel walks
 * a per-player ClaimSession through three clicks (first corner, second corner, confirm) to create
 * or resize a ClaimedRegion. Each attempt is checked against other claims, the WorldGuard
 * UNCLAIMABLE flag and the player's block budget. An iron shovel picks two corners inside one
 * owned claim, then waits for a chat reply naming the players for a SubClaim. A stick prints the
 * clicked claim. Pending replies sit in a static map keyed by player, and the chat and command
 * handlers consume each one once.
 */
package net.dorveza.skycadeclaims.listener;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.ClaimSession;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.PlayerClaimData;
import net.dorveza.skycadeclaims.data.SubClaim;
import net.dorveza.skycadeclaims.data.SubClaimSession;
import net.dorveza.skycadeclaims.data.TeamMember;
import net.dorveza.skycadeclaims.util.Messages;
import net.dorveza.skycadeclaims.util.PacketUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * listens for claim-like interactions
 *
 */
public class ClaimListener implements Listener {
    /**
     * Golden-shovel selections in progress, one per player. A selection is kept until it is
     * confirmed, fails a check, or the held slot changes, and it is only touched from main-thread
     * events.
     */
    private Map<UUID, ClaimSession> claimSessions = new HashMap<>();
    /**
     * Iron-shovel selections, bound to one claim. Unlike claimSessions, these survive a slot
     * change. They end on a cross-claim second point or when the chat reply for them arrives.
     */
    private Map<UUID, SubClaimSession> subClaimSessions = new HashMap<>();

    /**
     * ignoreCancelled skips slot changes that another plugin has already cancelled, so the
     * selection survives those.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerItemHeld(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        ItemStack mainHand = player.getInventory().getItem(event.getNewSlot());
        // Any real slot change restarts a golden-shovel selection, even when the player switches
        // straight back to the shovel.
        claimSessions.remove(player.getUniqueId());
        // An empty slot yields null, which is mapped to AIR so the switch falls through to
        // default.
        switch (mainHand == null ? Material.AIR : mainHand.getType()) {
            case GOLDEN_SHOVEL:
                PlayerClaimData data = PlayerClaimData.get(player.getUniqueId());
                int remaining = data.getRemaining();
                // A remaining count of exactly 1 leaves %s% empty. Any other count, 0 included,
                // fills it with "s" to give the plural.
                Messages.POINT_INSTRUCTIONS.msg(player, "%num%", remaining + "", "%max%", data.getMaxBlocks() + "", "%s%", remaining != 1 ? "s" : "");
                break;
            case IRON_SHOVEL:
                Messages.SUB_CLAIM_INSTRUCTION.msg(player);
                break;
            default:
                break;
        }
    }

    /**
     * HIGH priority lets this cancellation land before HIGHEST and MONITOR handlers see the event.
     * ignoreCancelled means clicks already cancelled elsewhere are never treated as claim actions.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block count; left-clicks and clicks in the air pass through
        // untouched.
        if (event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }
        Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }
        Player player = event.getPlayer();
        // The tool is read from the main hand even when the event fires for the off hand. For
        // shovels, that off-hand event is still cancelled below but does nothing else.
        ItemStack mainHand = event.getPlayer().getInventory().getItemInMainHand();
        switch (mainHand.getType()) {
            case GOLDEN_SHOVEL:
                // Cancelled before the hand check, so the shovel's normal right-click use of the
                // block never happens for either hand's event.
                event.setCancelled(true);
                if (event.getHand() == null || event.getHand() != EquipmentSlot.HAND) {
                    return;
                }
                handleGoldSpade(player, block);
                break;
            case IRON_SHOVEL:
                event.setCancelled(true);
                if (event.getHand() == null || event.getHand() != EquipmentSlot.HAND) {
                    return;
                }
                handleIronSpade(player, block);
                break;
            // The stick click is not cancelled, so it still acts normally in the world after the
            // info is printed.
            case STICK:
                if (event.getHand() == null || event.getHand() != EquipmentSlot.HAND) {
                    return;
                }
                handleStick(player, block);
                break;
            default:
                break;
        }
    }

    private void handleGoldSpade(Player player, Block block) {
        // The session is created on the first click and fixed to the world the player is in then.
        // Later clicks reuse that world name for every lookup.
        ClaimSession claimSession = claimSessions.computeIfAbsent(player.getUniqueId(), u -> new ClaimSession(u, player.getWorld().getName()));
        if (!claimSession.isPoint1Set()) {
            //check if they are trying to resize their existing claim
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);
            if (region != null) {
                if (!region.getOwner().equals(player.getUniqueId())) {
                    Messages.FOREIGN_LAND.msg(player);
                    return;
                }
                //resizing
                Integer x1 = null, z1 = null;
                // A resize starts only when the first click lands exactly on a corner of the owned
                // claim, and the opposite corner becomes the fixed point 1. For example, with a
                // region of x 10..20 and z 5..15, a click at (20, 15) gives x1 = 10 and z1 = 5. A
                // click on an edge but off a corner leaves one of these null and falls through to
                // start a new selection.
                if (region.getMinX() == block.getX()) {
                    x1 = region.getMaxX();
                    if (region.getMinZ() == block.getZ()) {
                        z1 = region.getMaxZ();
                    } else if (region.getMaxZ() == block.getZ()) {
                        z1 = region.getMinZ();
                    }
                } else if (region.getMaxX() == block.getX()) {
                    x1 = region.getMinX();
                    if (region.getMinZ() == block.getZ()) {
                        z1 = region.getMaxZ();
                    } else if (region.getMaxZ() == block.getZ()) {
                        z1 = region.getMinZ();
                    }
                }
                if (x1 != null && z1 != null) {
                    // Storing the claim marks the session as a resize. The confirm click then
                    // excuses this claim from the overlap test and charges only the added area.
                    // Only x and z feed the bounds, so y1 is simply 0.
                    claimSession.overrideRegion = region;
                    claimSession.x1 = x1;
                    claimSession.y1 = 0;
                    claimSession.z1 = z1;
                    Messages.RESIZING.msg(player);
                    return;
                }
            }
            // Clicks outside any claim, or on an owned claim away from its corners, begin a new
            // claim.
            claimSession.setPoint1(block.getX(), block.getY(), block.getZ());
            Messages.POINT_1_SET.msg(player);
        } else if (!claimSession.isPoint2Set()) {
            claimSession.setPoint2(block.getX(), block.getY(), block.getZ());
            Messages.POINT_2_SET.msg(player);
        } else {
            //have point 2 set
            int surface = (Math.abs(claimSession.x1 - claimSession.x2) + 1) * (Math.abs(claimSession.z1 - claimSession.z2) + 1);
            //check intersections
            Stream<ClaimedRegion> intersects = Claims.getInstance().getApplicableRegions(claimSession.world, claimSession.x1, claimSession.z1, claimSession.x2, claimSession.z2);
            //check for wg protection
            if (Bukkit.getPluginManager().isPluginEnabled("WorldGuard")) {
                //check wg protection
                RegionContainer regionContainer = WorldGuard.getInstance().getPlatform().getRegionContainer();
                // The third click confirms. The WorldGuard world adapter is looked up and called
                // by reflection to turn the session's Bukkit world into the WorldEdit world that
                // the region container is keyed by.
                RegionManager rm = null;
                try {
                    rm = regionContainer.get((World) BukkitAdapter.class.getDeclaredMethod("adapt", org.bukkit.World.class).invoke(null, Bukkit.getWorld(claimSession.world)));
                } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                }
                // __global__ is WorldGuard's world-wide region, missing until a flag is set on it;
                // UNCLAIMABLE set true there blocks claiming anywhere in this world.
                ProtectedRegion global = rm.getRegion("__global__");
                Boolean flag = global == null ? null : global.getFlag(DorvezaClaimsPlugin.UNCLAIMABLE);
                if (flag != null && flag) {
                    Messages.INTERSECTS.msg(player);
                    // A refused selection is discarded, so the player must pick both corners
                    // again.
                    claimSessions.remove(player.getUniqueId());
                    return;
                }
                // Any WorldGuard region overlapping the selection's x/z rectangle, tested as a
                // cuboid over the whole world height (a claim takes every y), blocks the claim when
                // it has UNCLAIMABLE set true.
                for (ProtectedRegion region : rm.getApplicableRegions(new ProtectedCuboidRegion("claim", BlockVector3.at(claimSession.x1, 0, claimSession.z1), BlockVector3.at(claimSession.x2, 255, claimSession.z2))).getRegions()) {
                    // A region with UNCLAIMABLE unset (null) or false does not block the claim.
                    Boolean f = region.getFlag(DorvezaClaimsPlugin.UNCLAIMABLE);
                    if (f != null && f) {
                        Messages.INTERSECTS.msg(player);
                        claimSessions.remove(player.getUniqueId());
                        return;
                    }
                }
            }
            if (claimSession.overrideRegion != null) {
                //resizing
                //check intersections (other than themselves)
                ClaimedRegion region = claimSession.overrideRegion;
                // The overlap stream from the lookup above is consumed here. The claim being
                // resized is excused, so the new bounds may overlap its old ones freely.
                if (intersects.anyMatch(r -> !r.equals(region))) {
                    Messages.INTERSECTS.msg(player);
                    return;
                }
                //check block limit
                if (surface > region.getSurfaceArea()) {
                    // Only growth is charged: going from 100 to 150 blocks gives req = 50, checked
                    // against the region's remaining blocks. Shrinking, or keeping the same area,
                    // skips the check entirely.
                    int remainingBlocks = region.getRemainingBlocks();
                    int req = surface - region.getSurfaceArea();
                    if (req > remainingBlocks) {
                        Messages.BLOCK_LIMIT_EXCEEDED.msg(player, "%req%", req + "", "%left%", remainingBlocks + "");
                        claimSessions.remove(player.getUniqueId());
                        return;
                    }
                }
                //every subclaim must stay inside the new bounds
                int minX = Math.min(claimSession.x1, claimSession.x2);
                int maxX = Math.max(claimSession.x1, claimSession.x2);
                int minZ = Math.min(claimSession.z1, claimSession.z2);
                int maxZ = Math.max(claimSession.z1, claimSession.z2);
                if (region.getSubClaims(false).stream().anyMatch(
                    s -> minX > s.getMinX() || s.getMinX() > maxX ||
                        minX > s.getMaxX() || s.getMaxX() > maxX ||
                        minZ > s.getMinZ() || s.getMinZ() > maxZ ||
                        minZ > s.getMaxZ() || s.getMaxZ() > maxZ)) {
                    Messages.RESIZING_IN_SUBCLAIMS.msg(player);
                    claimSessions.remove(player.getUniqueId());
                    return;
                }
                PacketUtil.refreshCorners(player);
                // The bounds change in memory first, and persist then writes the resized claim.
                region.setBounds(claimSession.x1, claimSession.z1, claimSession.x2, claimSession.z2);
                region.persist();
                Messages.RESIZED.msg(player);
            } else {
                //setting new claim
                //check intersection
                ClaimedRegion intersect = intersects.findAny().orElse(null);
                // Any overlap refuses a new claim, including an overlap with the player's own
                // claims.
                if (intersect != null) {
                    Messages.INTERSECTS.msg(player);
                    claimSessions.remove(player.getUniqueId());
                    return;
                }
                //check block limit
                int remaining = PlayerClaimData.get(player.getUniqueId()).getRemaining();
                // The surface counts blocks inclusively, so corners (0, 0) and (9, 4) give 10 × 5
                // = 50. That needs a remaining count of at least 50.
                if (remaining < surface) {
                    Messages.BLOCK_LIMIT_EXCEEDED.msg(player, "%req%", surface + "", "%left%", remaining + "");
                    claimSessions.remove(player.getUniqueId());
                    return;
                }
                //clear boundary particles
                PacketUtil.refreshCorners(player);
                //claim
                ClaimedRegion newRegion = new ClaimedRegion(player.getUniqueId(), claimSession.world, claimSession.x1, claimSession.z1, claimSession.x2, claimSession.z2, false);
                // The corners are passed as clicked, in any order, and persist stores the new
                // claim.
                newRegion.persist();
                Messages.CREATED.msg(player);
            }
            // A finished create or resize ends the selection, so the next golden-shovel click
            // starts over.
            claimSessions.remove(player.getUniqueId());
        }
    }

    private void handleIronSpade(Player player, Block block) {
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);
        // Corner markers are refreshed on every iron-shovel click, before any check runs.
        PacketUtil.refreshCorners(player);
        // Both points must fall inside a claim the player owns; otherwise nothing is recorded.
        if (region == null || !region.getOwner().equals(player.getUniqueId())) {
            Messages.NOT_OWNER.msg(player);
            return;
        }
        // The session is bound to the claim of the first click. The second click's claim is
        // compared with it below.
        SubClaimSession subClaimSession = subClaimSessions.computeIfAbsent(player.getUniqueId(), u -> new SubClaimSession(region));
        if (!subClaimSession.isPoint1Set()) {
            subClaimSession.setPoint1(block.getX(), block.getY(), block.getZ());
            Messages.SUB_POINT_1_SET.msg(player);
        } else if (!subClaimSession.isPoint2Set()) {
            // For example, a first point in claim A and a second in claim B end the session with a
            // message.
            if (!subClaimSession.region.equals(region)) {
                Messages.CROSS_CLAIM.msg(player);
                subClaimSessions.remove(player.getUniqueId());
                return;
            }
            subClaimSession.setPoint2(block.getX(), block.getY(), block.getZ());
            Messages.SUB_POINT_2_SET.msg(player);
            // For chat input too, this callback runs on the main thread.
            listen(player.getUniqueId(), (p, s) -> {
                // The session ends with this reply, whatever comes of it, so the next click
                // starts over.
                subClaimSessions.remove(player.getUniqueId());
                //select players
                //make sub claim
                SubClaim subClaim = new SubClaim(
                    subClaimSession.region.getDatabaseId(),
                    subClaimSession.x1, subClaimSession.z1, subClaimSession.x2, subClaimSession.z2
                );
                List<OfflinePlayer> players = new ArrayList<>();
                // Each whitespace-separated word is taken as a player name. A reply captured as a
                // command keeps its slash, so its first word is looked up with the slash attached.
                for (String name : s.split("\\s")) {
                    OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(name);
                    // A name is skipped when the claim's one-argument getTeamMember finds it, when
                    // the account is neither online nor has played before, or when it is the claim
                    // owner.
                    if (region.getTeamMember(offlinePlayer.getUniqueId()) != null ||
                        !(offlinePlayer.isOnline() || offlinePlayer.hasPlayedBefore()) ||
                        offlinePlayer.getUniqueId().equals(region.getOwner())) continue;
                    players.add(offlinePlayer);
                    subClaim.getMembers().add(offlinePlayer.getUniqueId());
                    //check team members
                    TeamMember teamMember = region.getTeamMember(offlinePlayer.getUniqueId(), true);
                    if (teamMember == null) {
                        //create tm
                        TeamMember newTeamMember = new TeamMember(region.getDatabaseId(), offlinePlayer.getUniqueId(), 0);
                        region.addTeamMember(newTeamMember);
                        newTeamMember.invalidate();
                        newTeamMember.validateSubClaim(subClaim);
                    } else {
                        //check if sub claim is already added
                        if (teamMember.isValidSubClaim(subClaim)) {
                            Messages.SUBCLAIM_ALREADY_ADDED.msg(player);
                            // Returning here ends the reply without attaching or saving the
                            // sub-claim.
                            return;
                        } else {
                            teamMember.validateSubClaim(subClaim);
                        }
                    }
                }
                // Nothing is written when no name survives the filter.
                if (players.isEmpty()) {
                    Messages.NO_PLAYERS.msg(player);
                    return;
                }
                //persist subclaim
                subClaimSession.region.addSubClaim(subClaim);
                Claims.getInstance().persist(region);
                // The confirmation lists the accepted names joined with commas.
                Messages.SUBCLAIM_CLAIMED.msg(player, "%s%", players.stream().map(OfflinePlayer::getName).collect(Collectors.joining(", ")));
            });
        }
    }

    private void handleStick(Player player, Block block) {
        ClaimedRegion r = Claims.getInstance().getApplicableRegion(block);
        if (r == null) {
            Messages.NO_REGION.msg(player);
            return;
        }
        // The & codes become colour codes once, before the placeholders are filled, so values such
        // as the world name are never colour-translated.
        String line = ChatColor.translateAlternateColorCodes('&', "&7- &e%world% &7at (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7)");
        String subLine = ChatColor.translateAlternateColorCodes('&', "&7|    - (&b%minx%&7, &b%minz%&7) &e-> &7(&b%maxx%&7, &b%maxz%&7) - %players%");
        // The owner's UUID is turned back into a name through Bukkit's offline players.
        player.sendMessage(ChatColor.GOLD + "Owner: " + ChatColor.AQUA + Bukkit.getOfflinePlayer(r.getOwner()).getName());
        player.sendMessage(
            line
                .replaceAll("%world%", r.getWorld())
                .replaceAll("%minx%", r.getMinX() + "")
                .replaceAll("%minz%", r.getMinZ() + "")
                .replaceAll("%maxx%", r.getMaxX() + "")
                .replaceAll("%maxz%", r.getMaxZ() + "")
        );
        // Each sub-claim gets its own line, sent as a chat component, with its member UUIDs
        // resolved to names.
        for (SubClaim s : r.getSubClaims(false)) {
            player.spigot().sendMessage(
                new ComponentBuilder(
                    subLine
                    .replaceAll("%minx%", s.getMinX() + "")
                    .replaceAll("%minz%", s.getMinZ() + "")
                    .replaceAll("%maxx%", s.getMaxX() + "")
                    .replaceAll("%maxz%", s.getMaxZ() + "")
                    .replaceAll("%players%", s.getMembers().stream().map(m -> Bukkit.getOfflinePlayer(m).getName()).collect(Collectors.joining(", ")))
                ).create()
            );
        }
    }

    //listens for chat input; the async chat thread reads it while the main thread changes it
    private static Map<UUID, BiConsumer<Player, String>> listenForInput = new ConcurrentHashMap<>();

    /**
     * Chat is cancelled so captured input never shows. The callback is handed to the main thread,
     * where the claim data it changes is kept, and is removed here, so each listen call consumes
     * exactly one message. An error in the callback is logged by the scheduler.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (listenForInput.containsKey(uuid)) {
            try {
                event.setCancelled(true);
                BiConsumer<Player, String> callback = listenForInput.get(uuid);
                // The handler returns at once, and the callback and its reading of the message run
                // later in a main-thread task.
                Bukkit.getScheduler().runTask(DorvezaClaimsPlugin.getInstance(), () -> callback.accept(player, event.getMessage()));
            } catch (Exception ignored) {
            } finally {
                // finally removes the entry even when scheduling throws, since the catch swallows
                // that error.
                listenForInput.remove(uuid);
            }
        }
    }

    /**
     * Same capture for commands, on the main thread. The captured text keeps its leading slash,
     * and the command itself does not run. An error in the callback is logged.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();
        if (listenForInput.containsKey(uuid)) {
            try {
                event.setCancelled(true);
                // The callback runs directly, before this handler returns, unlike the chat path.
                listenForInput.get(uuid).accept(player, event.getMessage());
            } catch (Exception e) {
                DorvezaClaimsPlugin.getInstance().getLogger().log(Level.SEVERE, "Could not handle the input of " + player.getName(), e);
            } finally {
                listenForInput.remove(uuid);
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerQuit(PlayerQuitEvent event) {
        // A pending reply is dropped on quit, so it cannot capture text after the player returns.
        listenForInput.remove(event.getPlayer().getUniqueId());
    }

    /**
     * Registering replaces any pending callback for the same player, so only the latest one waits
     * for input.
     */
    public static void listen(UUID uuid, BiConsumer<Player, String> consumer) {
        listenForInput.put(uuid, consumer);
    }
}
