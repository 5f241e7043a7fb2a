/*
 * Enforces land-claim protection by vetoing or trimming Bukkit events that would change, enter or
 * use a claimed area. Nearly every handler resolves the affected spot to a ClaimedRegion through
 * Claims.getInstance().getApplicableRegion, where null means unclaimed and is always allowed. It
 * then asks canBuild whether the acting player may act there and checkBlocks whether the claim's
 * block balance has gone negative. The static bypassing set is shared state read by canBuild and
 * by the movement and interaction handlers. Several block handlers first refuse everything while
 * LoadedChunkData reports the chunk's claim data as not yet loaded. Hopper minecarts are removed
 * or blocked everywhere, whether or not the area is claimed.
 */
package net.dorveza.skycadeclaims.listener;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.dorveza.DorvezaCore.vanish.VanishStatus;
import net.dorveza.DorvezaCore.ConfigEntry;
import net.dorveza.DorvezaCore.CoreSettings;
import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.BlacklistManager;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.LoadedChunkData;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Hanging;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.minecart.HopperMinecart;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDamageEvent;
import org.bukkit.event.block.BlockDispenseEvent;
import org.bukkit.event.block.BlockExplodeEvent;
import org.bukkit.event.block.BlockFromToEvent;
import org.bukkit.event.block.BlockPhysicsEvent;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.BlockSpreadEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityInteractEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.entity.LingeringPotionSplashEvent;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.event.entity.SpawnerSpawnEvent;
import org.bukkit.event.hanging.HangingBreakByEntityEvent;
import org.bukkit.event.hanging.HangingBreakEvent;
import org.bukkit.event.hanging.HangingPlaceEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerBucketEmptyEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerShearEntityEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.vehicle.VehicleDamageEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.PortalCreateEvent;
import org.bukkit.event.world.StructureGrowEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.projectiles.BlockProjectileSource;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.event.entity.EntityMountEvent;

import static net.dorveza.skycadeclaims.util.Messages.*;

public class ProtectionListener implements Listener {

    /**
     * Config toggle under section "claims", key "physics-events", defaulting to false;
     * onBlockPhysics does nothing unless it is true.
     */
    private final ConfigEntry<Boolean> PHYSICS_EVENTS = new ConfigEntry<>("claims", "physics-events", false);

    /**
     * Registers the physics setting with CoreSettings and also registers a ChestShopListener. Any
     * exception from that registration is swallowed, so this listener is still built when it
     * fails.
     */
    public ProtectionListener() {
        CoreSettings.getInstance().registerSetting(PHYSICS_EVENTS);

        try {
            Bukkit.getPluginManager().registerEvents(new ChestShopListener(), DorvezaClaimsPlugin.getInstance());
        } catch (Exception ignored) {}
    }

    /**
     * UUIDs of players who skip claim checks. The set is static, so every instance and the static
     * canBuild see the same contents.
     */
    private static final Set<UUID> bypassing = new HashSet<>();

    /**
     * Returns the live set itself, so a caller that adds or removes a UUID turns bypass on or off
     * at once.
     */
    public static Set<UUID> getBypassing() {
        return bypassing;
    }

    /**
     * Break order: unloaded chunk data cancels with a loading message, a negative block balance
     * cancels silently for the breaker while the owner is told, and otherwise build rights are
     * required. getOwner is only reached when canBuild returns false, which cannot happen for a
     * null region, so the name lookup never sees an unclaimed block.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        if (!LoadedChunkData.isChunkDataLoaded(event.getBlock())) {
            event.setCancelled(true);
            LOADING.msg(event.getPlayer());
            return;
        }
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getBlock());
        if (!checkBlocks(region)) {
            event.setCancelled(true);
        } else if (!canBuild(event.getPlayer().getUniqueId(), region, event.getBlock())) {
            event.setCancelled(true);
            CANNOT_BUILD.msg(event.getPlayer(),
                    "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
        }


    }

    /**
     * Handles only nether portal pairs. If any frame block of the new portal lies in any claim,
     * the whole portal is refused. This handler runs even for events already cancelled.
     */
    @EventHandler
    public void onPortalGenerate(PortalCreateEvent event) {
        if (event.getReason() == PortalCreateEvent.CreateReason.NETHER_PAIR) {
            event.getBlocks().forEach(blockState -> {
                ClaimedRegion region = Claims.getInstance().getApplicableRegion(blockState.getBlock());
                if (region != null) {
                    event.setCancelled(true);
                }
            });
        }
    }


    /**
     * Same order as onBlockBreak. The region is looked up from getBlock, but sub-claim membership
     * in canBuild is tested at getBlockPlaced.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event) {
        if (!LoadedChunkData.isChunkDataLoaded(event.getBlock())) {
            event.setCancelled(true);
            LOADING.msg(event.getPlayer());
            return;
        }

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getBlock());
        if (!checkBlocks(region)) {
            event.setCancelled(true);
        } else if (!canBuild(event.getPlayer().getUniqueId(), region, event.getBlockPlaced())) {
            event.setCancelled(true);
            CANNOT_BUILD.msg(event.getPlayer(),
                    "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
        }
    }

    /**
     * Trims a growing tree or mushroom instead of cancelling it. Each planned block inside a claim
     * that fails a check is rewritten to AIR, while planned blocks outside claims are left as they
     * are.
     */
    @EventHandler(ignoreCancelled = true)
    public void onStructureGrow(StructureGrowEvent event) {
        if (!LoadedChunkData.isChunkDataLoaded(event.getLocation().getChunk())) {
            event.setCancelled(true);
            // Natural growth has no player, so the loading message is only sent when one exists.
            if (event.getPlayer() != null)
                LOADING.msg(event.getPlayer());
            return;
        }

        for (BlockState blockState : event.getBlocks()) {
            Block block = blockState.getBlock();
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);

            if (region == null) {
                continue;
            }
            // No message here, because the owner would be spammed for every block of the
            // structure.
            if (!checkBlocks(region, false)) {
                blockState.setType(Material.AIR);
                continue;
            }

            // Stays null for natural growth. canBuild returns true for a null UUID, so unattended
            // growth inside a claim is only stopped by a negative balance.
            UUID uuid = null;
            Player player = event.getPlayer();
            if (player != null) {
                uuid = player.getUniqueId();
            }
            if (!canBuild(uuid, region, block)) {
                blockState.setType(Material.AIR);
            }
        }
    }

    /**
     * Unloaded claim data cancels the whole explosion. Otherwise claimed blocks are stripped from
     * the destruction list.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockExplode(BlockExplodeEvent event) {
        if (!LoadedChunkData.isChunkDataLoaded(event.getBlock())) {
            event.setCancelled(true);
            return;
        }
        handleExplosion(event.blockList());
    }

    @EventHandler(ignoreCancelled = true)
    public void onEntityExplode(EntityExplodeEvent event) {
        if (!LoadedChunkData.isChunkDataLoaded(event.getLocation())) {
            event.setCancelled(true);
            return;
        }
        handleExplosion(event.blockList());
    }

    /**
     * Removes from the event's own block list every block that falls in any claim, while unclaimed
     * blocks still break. The explosion's source does not matter, so even an owner cannot blast
     * their own claim. Removal goes through the iterator, because removing from the list inside a
     * for-each loop would throw ConcurrentModificationException.
     */
    private void handleExplosion(List<Block> blockList) {
        Iterator<Block> i = blockList.iterator();
        while (i.hasNext()) {
            Block block = i.next();
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);
            if (region == null) {
                continue;
            }
            i.remove();
        }
    }

    /**
     * Cancels fire, grass, vine and similar spread into a claim whenever the source lies in a
     * different claim or in none. Spread inside one claim, or into unclaimed land, goes ahead.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockSpread(BlockSpreadEvent event) {
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getSource());
        ClaimedRegion target = Claims.getInstance().getApplicableRegion(event.getBlock());
        if (target != null && !target.equals(region)) {
            event.setCancelled(true);
        }
    }

    // Stops liquids flowing from outside into a claim
    @EventHandler(ignoreCancelled = true)
    public void onBlockFromTo(BlockFromToEvent event) {
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getBlock());
        ClaimedRegion target = Claims.getInstance().getApplicableRegion(event.getToBlock());
        // The flow is also stopped between two different claims, because the destination's claim
        // is compared with the source's using equals.
        if (target != null && !target.equals(region)) {
            event.setCancelled(true);
        }
    }

    /**
     * Runs at LOW priority, and only for moves that cross into a new block; turning the head or
     * moving inside one block returns at once. Players in the bypass set and vanished players are
     * never stopped. A ban, from the owner's blacklist or the region's own list, is checked before
     * the lock, so a banned team member is still kept out.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onPlayerMove(PlayerMoveEvent event) {
        if (event.getTo() == null || event.getFrom().getBlock().equals(event.getTo().getBlock())) return;

        if (bypassing.contains(event.getPlayer().getUniqueId()) || VanishStatus.isVanished(event.getPlayer().getUniqueId())) return;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getTo());
        if (region == null) {
            return;
        }

        boolean allowed = isMember(event.getPlayer(), region) || isOwner(event.getPlayer(), region);

        if (BlacklistManager.isBlacklisted(region.getOwner(), event.getPlayer().getUniqueId()) ||
                region.getBans().contains(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
            // The player is sent to the corner of the block they came from, with the original yaw
            // and pitch kept, and the event is cancelled as well. For example, a move from 10.7,
            // 64, -3.2 snaps back to 10, 64, -4.
            Location prev = event.getFrom().getBlock().getLocation();
            prev.setYaw(event.getFrom().getYaw());
            prev.setPitch(event.getFrom().getPitch());
            event.getPlayer().teleport(prev);
            YOURE_BANNED.msg(event.getPlayer());
        } else if (region.isLocked() && !allowed) {
            event.setCancelled(true);
            Location prev = event.getFrom().getBlock().getLocation();
            prev.setYaw(event.getFrom().getYaw());
            prev.setPitch(event.getFrom().getPitch());
            event.getPlayer().teleport(prev);
            REGION_LOCKED.msg(event.getPlayer());
        }
    }

    /**
     * Applies the same ban-then-lock rules as onPlayerMove to teleports into a claim, and undoes
     * them the same way.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.LOW)
    public void onPlayerTeleport(PlayerTeleportEvent event) {
        if (event.getTo() == null || event.getFrom().getBlock().equals(event.getTo().getBlock())) return;

        if (bypassing.contains(event.getPlayer().getUniqueId()) || VanishStatus.isVanished(event.getPlayer().getUniqueId())) return;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getTo());
        if (region == null) {
            return;
        }

        boolean allowed = isMember(event.getPlayer(), region) || isOwner(event.getPlayer(), region);

        if (BlacklistManager.isBlacklisted(region.getOwner(), event.getPlayer().getUniqueId()) ||
                region.getBans().contains(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
            Location prev = event.getFrom().getBlock().getLocation();
            prev.setYaw(event.getFrom().getYaw());
            prev.setPitch(event.getFrom().getPitch());
            event.getPlayer().teleport(prev);
            YOURE_BANNED.msg(event.getPlayer());
        } else if (region.isLocked() && !allowed) {
            event.setCancelled(true);
            Location prev = event.getFrom().getBlock().getLocation();
            prev.setYaw(event.getFrom().getYaw());
            prev.setPitch(event.getFrom().getPitch());
            event.getPlayer().teleport(prev);
            REGION_LOCKED.msg(event.getPlayer());
        }
    }

    /**
     * Protects only item frames inside claims, and only when a boat lies within 0.3 blocks of the
     * frame. Any other cause of breaking, or a frame on unclaimed land, is left alone. This
     * handler runs even if the event was already cancelled.
     */
    @EventHandler
    public void onItemFrameBreak(HangingBreakEvent event) {
        if (!(event.getEntity() instanceof ItemFrame)) return;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getEntity().getLocation());
        if (region == null) return;
        // A cheap early exit before the scan; with no nearby entities at all there can be no boat.
        if (event.getEntity().getNearbyEntities(0.3D, 0.3D, 0.3D).size() < 1) return;
        boolean doCancel = false;
        for (Entity e : event.getEntity().getNearbyEntities(0.3D, 0.3D, 0.3D)) {
            if (e instanceof Boat) {
                doCancel = true;
                break;
            }
        }
        if (doCancel) {
            event.setCancelled(true);
        }
    }

    /**
     * The claim that decides is the one holding the clicked block, not the block the liquid lands
     * in.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerBucketEmpty(PlayerBucketEmptyEvent event) {
        Block block = event.getBlockClicked();

        if (block != null && !LoadedChunkData.isChunkDataLoaded(block)) {
            event.setCancelled(true);
            LOADING.msg(event.getPlayer());
            return;
        }

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);
        if (!canBuild(event.getPlayer().getUniqueId(), region, block)) {
            event.setCancelled(true);
            if (region != null) {
                CANNOT_USE.msg(event.getPlayer(),
                        "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
            }
        }
    }

    /**
     * Runs at MONITOR priority, after other plugins have decided, and can still cancel. The order
     * matters: the loading check applies even to bypassing or vanished players, and each later
     * step returns as soon as it cancels.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerInteract(PlayerInteractEvent event) {

        Block block = event.getClickedBlock();
        if (block != null) {
            if (!LoadedChunkData.isChunkDataLoaded(block)) {
                event.setCancelled(true);
                LOADING.msg(event.getPlayer());
                return;
            }
        }

        if (bypassing.contains(event.getPlayer().getUniqueId())) return;
        if (VanishStatus.isVanished(event.getPlayer().getUniqueId())) return;

        // Physical actions, such as stepping on pressure plates or farmland, are judged by the
        // claim at the player's own position rather than at a clicked block.
        if (event.getAction() == Action.PHYSICAL) {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getPlayer().getLocation());
            if (!canBuild(event.getPlayer().getUniqueId(), region, event.getPlayer().getLocation().getBlock())) {
                event.setCancelled(true);
                return;
            }
        }

        // The dragon egg, flower pot and bone meal checks accept only the owner or a team member.
        // Sub-claim members, whom canBuild would allow, are refused here.
        if ((event.getAction() == Action.LEFT_CLICK_BLOCK || event.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);

            if (event.getClickedBlock().getType().equals(Material.DRAGON_EGG) && region != null && !isOwner(event.getPlayer(), region) && !isMember(event.getPlayer(), region)) {
                event.setCancelled(true);
                NO_INTERACT.msg(event.getPlayer(),
                        "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
                return;
            }

            // The "POTTED_" prefix covers every potted plant, for example POTTED_CACTUS, and
            // FLOWER_POT covers the empty pot.
            if ((block.getType().name().startsWith("POTTED_") || block.getType() == Material.FLOWER_POT) && region != null && !isOwner(event.getPlayer(), region) && !isMember(event.getPlayer(), region)) {
                event.setCancelled(true);
                NO_INTERACT.msg(event.getPlayer(),
                        "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
                return;
            }

            if (event.getItem() != null && event.getItem().getType().equals(Material.BONE_MEAL)) {
                if (region != null) {
                    if (!isOwner(event.getPlayer(), region) && !isMember(event.getPlayer(), region)) {
                        event.setCancelled(true);
                        NO_INTERACT.msg(event.getPlayer(),
                                "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
                        return;
                    }
                }
            }
        }

        // Items that place, spawn, throw or change things are checked by name. Substring tests
        // catch whole families, for example OAK_BOAT for "BOAT" and any *_DYE for "DYE". The last
        // test matches "BUCKET" inside the item's serialized type name, falling back to "AIR" when
        // the key is absent.
        ItemStack item = event.getItem();
        if (item != null && (item.getType().name().contains("POTION") || item.getType() == Material.ARMOR_STAND
                || item.getType() == Material.ITEM_FRAME
                || item.getType().name().contains("BOTTLE")
                || item.getType().isRecord()
                || item.getType() == Material.LEAD
                || item.getType() == Material.SADDLE
                || item.getType() == Material.SHEARS
                || item.getType() == Material.END_CRYSTAL
                || item.getType().name().contains("SPAWN")
                || item.getType().name().contains("EGG")
                || item.getType() == Material.BUCKET
                || item.getType() == Material.WATER_BUCKET
                || item.getType() == Material.LAVA_BUCKET
                || item.getType() == Material.ENDER_PEARL
                || item.getType() == Material.FLINT_AND_STEEL
                || item.getType() == Material.ENDER_EYE
                || item.getType() == Material.EGG
                || item.getType() == Material.PAINTING
                || item.getType() == Material.POPPED_CHORUS_FRUIT
                || item.getType().name().contains("BOAT")
                || item.getType().name().contains("HEAD")
                || item.getType().name().contains("DYE")
                || item.getType().name().contains("MINECART")
                || ((String) item.serialize().getOrDefault("type", "AIR")).contains("BUCKET"))) {
            // The item is checked against two places, the clicked block's claim and the claim
            // where the player stands. Failing either one cancels, but only when that place is
            // claimed; a refusal on unclaimed ground changes nothing.
            ClaimedRegion region = null;
            if (block != null)
                region = Claims.getInstance().getApplicableRegion(block);
            if (!canBuild(event.getPlayer().getUniqueId(), region, block)) {
                if (region != null) {
                    event.setCancelled(true);
                    CANNOT_USE.msg(event.getPlayer(),
                            "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
                    return;
                }
            }
            Block standingBlock = event.getPlayer().getLocation().getBlock();
            ClaimedRegion standingRegion = Claims.getInstance().getApplicableRegion(standingBlock);

            if (!canBuild(event.getPlayer().getUniqueId(), standingRegion, standingBlock)) {
                if (standingRegion != null) {
                    event.setCancelled(true);
                    CANNOT_USE.msg(event.getPlayer(),
                            "%player%", Bukkit.getOfflinePlayer(standingRegion.getOwner()).getName());
                    return;
                }
            }
        }

        // Any click on a block inside a claim with a negative balance is refused outright, for
        // everyone including the owner. This runs before the container and redstone list below.
        if (block != null) {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);
            if (region != null && !checkBlocks(region)) {
                event.setCancelled(true);
                return;
            }

            // Containers, storage, trapdoors, fence gates, heads, shulker boxes and redstone parts
            // need build rights to use. The name and toString checks cover variants not listed one
            // by one. Blocks not on the list can be clicked freely.
            if ((block.getType() == Material.CHEST ||
                    block.getType() == Material.TRAPPED_CHEST ||
                    block.getType() == Material.ENDER_CHEST ||
                    block.getType() == Material.DISPENSER ||
                    block.getType() == Material.DROPPER ||
                    block.getType() == Material.HOPPER ||
                    block.getType() == Material.FURNACE ||
                    block.getType() == Material.ANVIL ||
                    block.getType() == Material.SHULKER_SHELL ||
                    block.getType() == Material.ENCHANTING_TABLE ||
                    block.getType() == Material.ITEM_FRAME ||
                    block.getType() == Material.ACACIA_TRAPDOOR ||
                    block.getType() == Material.BIRCH_TRAPDOOR ||
                    block.getType() == Material.DARK_OAK_TRAPDOOR ||
                    block.getType() == Material.JUNGLE_TRAPDOOR ||
                    block.getType() == Material.SPRUCE_TRAPDOOR ||
                    block.getType() == Material.IRON_TRAPDOOR ||
                    block.getType() == Material.BREWING_STAND ||
                    block.getType() == Material.BEACON ||
                    block.getType() == Material.END_CRYSTAL ||
                    block.getType() == Material.JUKEBOX ||
                    block.getType() == Material.NOTE_BLOCK ||
                    block.getType() == Material.BARREL ||
                    block.getType() == Material.SWEET_BERRY_BUSH ||
                    block.getType() == Material.BLAST_FURNACE ||
                    block.getType() == Material.SMOKER ||
                    block.getType() == Material.REDSTONE_WIRE ||
                    block.getType() == Material.COMPARATOR ||
                    block.getType() == Material.REPEATER ||
                    block.getType() == Material.LECTERN ||
                    block.getType().name().contains("HEAD") ||
                    block.getType().name().contains("TRAPDOOR") ||
                    block.getType().name().contains("SHULKER") ||
                    block.getType().name().contains("FENCE_GATE") ||
                    block.toString().contains("SHULKER"))) {
                if (!canBuild(event.getPlayer().getUniqueId(), region, block)) {
                    event.setCancelled(true);
                }
            }
        } else {
            // An interaction with no block, such as clicking air, is refused only when the claim
            // where the player stands has a negative balance.
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getPlayer().getLocation());
            if (region != null && !checkBlocks(region)) {
                event.setCancelled(true);
            }
        }
    }

    // Turns flight off when a player changes worlds
    @EventHandler(ignoreCancelled = true)
    public void onPlayerSwitchWorld(PlayerChangedWorldEvent event) {
        Player p = event.getPlayer();
        // Players who hold the essentials.fly permission also get "fly off <name>" run from the
        // console.
        if (p.hasPermission("essentials.fly")) {
            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
            String command = "fly off " + event.getPlayer().getName();
            Bukkit.dispatchCommand(console, command);
        }
        // Two ticks later, about 100 ms at 20 ticks per second, flight is switched off on the
        // player directly. Vanished players keep their flight.
        new BukkitRunnable() {
            @Override
            public void run() {
                if (!VanishStatus.isVanished(p.getUniqueId())) {
                    p.setFlying(false);
                    p.setAllowFlight(false);
                }
            }
        }.runTaskLater(DorvezaClaimsPlugin.getInstance(), 2L);
    }

    // Non-player entities may not interact with blocks inside claims
    @EventHandler(ignoreCancelled = true)
    public void onEntityInteract(EntityInteractEvent event) {
        // EntityInteractEvent fires for physical triggers by non-players, such as a mob on a
        // pressure plate. Inside any claim it is refused no matter whose mob it is.
        if (event.getEntity() instanceof Player) return;
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getBlock());
        if (region != null) {
            event.setCancelled(true);
        }
    }

    /**
     * Right-clicking an entity in a claim, for example leashing or trading, needs build rights.
     * Sub-claim membership is judged at the entity's block.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerInteractEntity(PlayerInteractEntityEvent event) {
        Entity entity = event.getRightClicked();
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(entity.getLocation());
        if (region == null) {
            return;
        }
        if (!canBuild(event.getPlayer().getUniqueId(), region, entity.getLocation().getBlock())) {
            event.setCancelled(true);
        }
    }

    /**
     * Taking from or putting onto an armor stand needs build rights at the stand's block.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerArmorStandManipulate(PlayerArmorStandManipulateEvent event) {
        ArmorStand entity = event.getRightClicked();
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(entity.getLocation());
        if (region == null) {
            return;
        }
        if (!canBuild(event.getPlayer().getUniqueId(), region, entity.getLocation().getBlock())) {
            event.setCancelled(true);
        }
    }

    /**
     * The claim is looked up at the shearing player's position, while sub-claim membership is
     * judged at the sheared entity's block. Shearing from outside a claim is therefore not
     * checked, even when the animal is inside one.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerShearEntity(PlayerShearEntityEvent event) {
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getPlayer().getLocation());
        if (region != null) {
            if (!canBuild(event.getPlayer().getUniqueId(), region, event.getEntity().getLocation().getBlock())) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * An arrow or other projectile is traced back to the entity that fired it. Only damage that
     * ends up coming from a player is checked, so mobs, dispensers and a null attacker all pass.
     */
    @EventHandler(ignoreCancelled = true)
    public void onVehicleDamage(VehicleDamageEvent event) {
        Entity damager = event.getAttacker();
        if (damager instanceof Projectile) {
            ProjectileSource shooter = ((Projectile) damager).getShooter();
            if (shooter instanceof Entity) {
                damager = (Entity) shooter;
            }
        }
        if (!(damager instanceof Player)) {
            return;
        }
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getVehicle().getLocation());
        if (region != null) {
            if (!canBuild(damager.getUniqueId(), region, event.getVehicle().getLocation().getBlock())) {
                event.setCancelled(true);
            }
        }
    }

    // No player versus player inside claims; other damage by players needs build rights
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // Projectiles count as their shooter when the shooter is an entity. A dispenser's arrow
        // stays a Projectile, which is not a Player, and is not checked.
        Entity entity = event.getEntity();
        Entity damager = event.getDamager();
        if (damager instanceof Projectile) {
            ProjectileSource shooter = ((Projectile) damager).getShooter();
            if (shooter instanceof Entity) {
                damager = (Entity) shooter;
            }
        }

        // Any player hitting a player inside any claim is cancelled, even the claim owner. The
        // build-rights check below cannot undo that cancellation.
        if (entity instanceof Player && damager instanceof Player) {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(entity.getLocation());
            if (region == null) {
                return;
            }

            event.setCancelled(true);
        }

        // Players hitting mobs, animals or other entities inside a claim need build rights at the
        // victim's block.
        if (damager instanceof Player) {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(entity.getLocation());
            if (region == null) {
                return;
            }
            if (!canBuild(damager.getUniqueId(), region, entity.getLocation().getBlock())) {
                event.setCancelled(true);
            }
        }

    }

    /**
     * The combuster's UUID is used as it stands. A non-player combuster is never the owner, a team
     * member or a sub-claim member, so it is refused inside claims.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityCombustByEntity(EntityCombustByEntityEvent event) {
        Entity combusted = event.getEntity();
        Entity combuster = event.getCombuster();
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(combusted.getLocation());
        if (region == null) {
            return;
        }
        if (!canBuild(combuster.getUniqueId(), region, combusted.getLocation().getBlock())) {
            event.setCancelled(true);
        }
    }

    /**
     * Only catches that hook an entity are checked. Plain fishing with nothing caught returns
     * early.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPlayerFishEntity(PlayerFishEvent event) {
        if (event.getCaught() == null) {
            return;
        }
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getCaught().getLocation());
        if (region == null) {
            return;
        }
        if (!canBuild(event.getPlayer().getUniqueId(), region, event.getCaught().getLocation().getBlock())) {
            event.setCancelled(true);
        }

    }

    /**
     * Runs even if the event was already cancelled. When it refuses, it both removes the potion
     * entity and cancels the event.
     */
    @EventHandler
    public void onPotionSplash(PotionSplashEvent event) {
        Location location = event.getEntity().getLocation();
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(location);
        if (region == null) {
            return;
        }
        // A player's potion needs build rights where it lands. A block's potion is removed when
        // that block's claim differs, by reference, from the landing claim.
        if (event.getEntity().getShooter() instanceof Player) {
            if (!canBuild(((Player) event.getEntity().getShooter()).getUniqueId(), region, location.getBlock())) {
                event.getEntity().remove();
                event.setCancelled(true);
            }
        } else if (event.getEntity().getShooter() instanceof BlockProjectileSource) {
            // Fired from a block, such as a dispenser; a mob's potion, or one with no shooter, is
            // let through.
            Block fromBlock = ((BlockProjectileSource) event.getEntity().getShooter()).getBlock();
            ClaimedRegion fromRegion = Claims.getInstance().getApplicableRegion(fromBlock);
            // A dispenser on unclaimed land gives a null fromRegion, which differs from the
            // landing claim, so its potions are always blocked from landing in a claim.
            if (fromRegion != region) {
                event.getEntity().remove();
                event.setCancelled(true);
            }
        }
    }

    /**
     * Applies the same rules as onPotionSplash to lingering potions: player throws need build
     * rights where the potion lands, and block-fired potions must come from the very same claim
     * object.
     */
    @EventHandler
    public void onLingeringPotionSplash(LingeringPotionSplashEvent event) {
        Location location = event.getEntity().getLocation();
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(location);
        if (region == null) {
            return;
        }
        if (event.getEntity().getShooter() instanceof Player) {
            if (!canBuild(((Player) event.getEntity().getShooter()).getUniqueId(), region, location.getBlock())) {
                event.getEntity().remove();
                event.setCancelled(true);
            }
        } else if (event.getEntity().getShooter() instanceof BlockProjectileSource) {
            // Fired from a block, such as a dispenser; a mob's potion, or one with no shooter, is
            // let through.
            Block fromBlock = ((BlockProjectileSource) event.getEntity().getShooter()).getBlock();
            ClaimedRegion fromRegion = Claims.getInstance().getApplicableRegion(fromBlock);
            if (fromRegion != region) {
                event.getEntity().remove();
                event.setCancelled(true);
            }
        }
    }

    /**
     * Only players and projectiles are checked. Other removers of a hanging entity pass here.
     */
    @EventHandler(ignoreCancelled = true)
    public void onHangingBreakByEntity(HangingBreakByEntityEvent event) {
        Hanging entity = event.getEntity();
        if (event.getRemover() instanceof Player || event.getRemover() instanceof Projectile) {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(entity.getLocation());
            if (region == null) {
                return;
            }
            // A projectile fired by a non-player, for example a skeleton's arrow or a dispenser's,
            // returns without cancelling.
            if (event.getRemover() instanceof Projectile) {
                ProjectileSource projectileSource = ((Projectile) event.getRemover()).getShooter();
                if (projectileSource instanceof Player) {
                    if (!canBuild(((Player) projectileSource).getUniqueId(), region, entity.getLocation().getBlock())) {
                        event.setCancelled(true);
                    }
                }
                return;
            }

            if (!canBuild(event.getRemover().getUniqueId(), region, entity.getLocation().getBlock())) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Placing a painting or an item frame needs build rights at the block it is placed against.
     */
    @EventHandler(ignoreCancelled = true)
    public void onHangingPlace(HangingPlaceEvent event) {
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getBlock());
        if (region == null) {
            return;
        }
        if (!canBuild(event.getPlayer().getUniqueId(), region, event.getBlock())) {
            event.setCancelled(true);
        }
    }

    /**
     * The claim is looked up at the rider's position, but sub-claim membership is judged at the
     * mount's block. Non-player riders are never checked.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityMount(EntityMountEvent event) {
        Entity mount = event.getMount();
        Entity entity = event.getEntity();
        if (entity instanceof Player) {
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(entity.getLocation());
            if (region == null) {
                return;
            }

            if (!canBuild(entity.getUniqueId(), region, mount.getLocation().getBlock())) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Unlike onBlockBreak, a negative balance does not end the method. A non-member can therefore
     * be cancelled twice and still receive the cannot-build message.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockDamage(BlockDamageEvent event) {
        if (!LoadedChunkData.isChunkDataLoaded(event.getBlock())) {
            event.setCancelled(true);
            LOADING.msg(event.getPlayer());
            return;
        }
        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getBlock());
        if (region == null) {
            return;
        }
        if (!checkBlocks(region)) {
            event.setCancelled(true);
        }

        if (!canBuild(event.getPlayer().getUniqueId(), region, event.getBlock())) {
            event.setCancelled(true);
            CANNOT_BUILD.msg(event.getPlayer(),
                    "%player%", Bukkit.getOfflinePlayer(region.getOwner()).getName());
        }
    }

    /**
     * Only the negative-balance check is made, and no message is sent, since physics updates have
     * no player. With the setting on, every physics update inside an over-limit claim is
     * cancelled.
     */
    @EventHandler(ignoreCancelled = true)
    public void onBlockPhysics(BlockPhysicsEvent event) {
        if (!PHYSICS_EVENTS.getValue()) return;

        ClaimedRegion region = Claims.getInstance().getApplicableRegion(event.getBlock());
        if (region != null) {
            if (!checkBlocks(region, false)) {
                event.setCancelled(true);
            }
        }
    }

    /**
     * Every hopper minecart is removed as soon as it spawns, on claimed and unclaimed land alike.
     */
    @EventHandler
    public void onEntitySpawn(EntitySpawnEvent event) {
        if (event.getEntity().getType() == EntityType.MINECART_HOPPER) {
            event.getEntity().remove();
        }
    }

    /**
     * Dispensers may not shoot out hopper minecarts anywhere.
     */
    @EventHandler
    public void onBlockDispense(BlockDispenseEvent event) {
        if (event.getItem().getType() == Material.HOPPER_MINECART) {
            event.setCancelled(true);
        }
    }

    /**
     * Hopper minecarts already stored in a chunk are removed when that chunk loads.
     */
    @EventHandler
    public void onChunkLoad(ChunkLoadEvent event) {
        for (Entity entity : event.getChunk().getEntities()) {
            if (entity instanceof HopperMinecart) {
                entity.remove();
            }
        }
    }

    /**
     * Scans the pushed blocks from the last in the list back to the first. Vertical pushes return
     * on the first pass without any check. Each block's destination is its position shifted one
     * step along the push, for example a block at x=10 pushed EAST is checked at x=11.
     */
    @EventHandler(ignoreCancelled = true)
    public void onPistonExtend(BlockPistonExtendEvent event) {
        if (event.getBlocks().size() == 0) {
            return;
        }
        List<Block> blocks = event.getBlocks();
        ClaimedRegion piston = Claims.getInstance().getApplicableRegion(event.getBlock());

        for (int i = blocks.size() - 1; i >= 0; i--) {
            Block block = blocks.get(i);
            Location blockMoveTo = block.getLocation();

            if (event.getDirection().equals(BlockFace.UP) || event.getDirection().equals(BlockFace.DOWN)) {
                return;
            }
            if (event.getDirection().equals(BlockFace.NORTH)) {
                blockMoveTo.setZ(blockMoveTo.getZ() - 1);
            } else if (event.getDirection().equals(BlockFace.SOUTH)) {
                blockMoveTo.setZ(blockMoveTo.getZ() + 1);
            } else if (event.getDirection().equals(BlockFace.EAST)) {
                blockMoveTo.setX(blockMoveTo.getX() + 1);
            } else if (event.getDirection().equals(BlockFace.WEST)) {
                blockMoveTo.setX(blockMoveTo.getX() - 1);
            }
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(blockMoveTo);
            // On the first pass only: if the last block lands inside the piston's own claim, the
            // whole push is allowed at once and no other blocks are checked.
            if (i == blocks.size() - 1 && piston != null && piston.equals(region)) {
                return;
            }
            // Destinations on unclaimed land are allowed. A destination in a claim other than the
            // piston's, compared by reference, cancels the whole push; an unclaimed piston counts
            // as different from every claim.
            if (region != null && piston != region) {
                event.setCancelled(true);
                return;
            }
        }
    }

    @EventHandler(ignoreCancelled = true)
    public void onPistonRetract(BlockPistonRetractEvent event) {
        if (event.getBlocks().size() == 0) {
            return;
        }
        List<Block> blocks = event.getBlocks();
        ClaimedRegion piston = Claims.getInstance().getApplicableRegion(event.getBlock());

        // Same scan as for extension, but each offset is the reverse. With NORTH, a block at z=5
        // is checked at z=6. A block pulled out of a claim other than the piston's cancels too.
        for (int i = blocks.size() - 1; i >= 0; i--) {
            Block block = blocks.get(i);
            Location blockMoveTo = block.getLocation();

            if (event.getDirection().equals(BlockFace.UP) || event.getDirection().equals(BlockFace.DOWN)) {
                return;
            }
            // The block's current claim must be the piston's own, or none. Otherwise the pull is
            // cancelled before its destination is even worked out.
            ClaimedRegion from = Claims.getInstance().getApplicableRegion(block);
            if (from != null && piston != from) {
                event.setCancelled(true);
                return;
            }
            if (event.getDirection().equals(BlockFace.NORTH)) {
                blockMoveTo.setZ(blockMoveTo.getZ() + 1);
            } else if (event.getDirection().equals(BlockFace.SOUTH)) {
                blockMoveTo.setZ(blockMoveTo.getZ() - 1);
            } else if (event.getDirection().equals(BlockFace.EAST)) {
                blockMoveTo.setX(blockMoveTo.getX() - 1);
            } else if (event.getDirection().equals(BlockFace.WEST)) {
                blockMoveTo.setX(blockMoveTo.getX() + 1);
            }
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(blockMoveTo);
            if (i == blocks.size() - 1 && piston != null && piston.equals(region)) {
                return;
            }
            if (region != null && piston != region) {
                event.setCancelled(true);
                return;
            }
        }
    }

    // For sethome command
    @EventHandler(ignoreCancelled = true, priority = EventPriority.MONITOR)
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event) {
        if (event.getMessage().contains("sethome")) {
            Block block = event.getPlayer().getLocation().getBlock();
            ClaimedRegion region = Claims.getInstance().getApplicableRegion(block);
            if (region != null) {
                if (!canBuild(event.getPlayer().getUniqueId(), region, block)) {
                    OfflinePlayer claimOwner = Bukkit.getOfflinePlayer(region.getOwner());
                    CANNOT_SET_HOME.msg(event.getPlayer(),
                            "%player%", claimOwner.getName());
                    event.setCancelled(true);
                }
            }
        }
    }

    // Mobs from spawners don't collide with other entities
    @EventHandler
    public void onSpawnerSpawn(SpawnerSpawnEvent event) {
        Entity entity = event.getEntity();
        ((LivingEntity) entity).setCollidable(false);
    }




    /**
     * Grants in this order: a bypassing UUID, an unclaimed spot, a null UUID such as natural
     * growth, the owner, a team member, and finally a member of a sub-claim that contains the
     * block. The sub-claim test compares only X and Z, with inclusive bounds, and ignores Y. For
     * example, a sub-claim from minX 0 to maxX 15 contains a block at x=15 at any height.
     */
    public static boolean canBuild(UUID uuid, ClaimedRegion region, Block block) {
        if (bypassing.contains(uuid)) {
            return true;
        }
        if (region == null) {
            return true;
        }

        if (uuid != null) {
            if (region.getOwner().equals(uuid) || region.getTeamMember(uuid) != null) {
                return true;
            }
            else {
                return region.getSubClaims(false).stream().anyMatch(s -> s.getMinX() <= block.getX() && block.getX() <= s.getMaxX() && s.getMinZ() <= block.getZ() && block.getZ() <= s.getMaxZ() && s.getMembers().contains(uuid));
            }
        }
        return true;
    }

    private boolean checkBlocks(ClaimedRegion region) {
        return checkBlocks(region, true);
    }

    /**
     * Returns false only when the claim's remaining block count is below zero; zero still counts
     * as fine. When message is true and the owner is online, the owner, not the acting player, is
     * told the deficit as a positive number. For example, a remaining count of -3 sends "3".
     */
    private boolean checkBlocks(ClaimedRegion region, boolean message) {
        if (region == null) {
            return true;
        }
        int remaining = region.getRemainingBlocks();
        if (remaining < 0) {
            if (message) {
                Player player = Bukkit.getPlayer(region.getOwner());
                if (player != null) {
                    NEGATIVE_BLOCKS.msg(player, "%num%", (-remaining) + "");
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Compares only with the owner's UUID. Team and sub-claim members return false.
     */
    private boolean isOwner(Player player, ClaimedRegion claimedRegion) {
        return claimedRegion.getOwner().equals(player.getUniqueId());
    }

    /**
     * Membership here means the team only. Sub-claim members are not counted, unlike in canBuild.
     */
    private boolean isMember(Player player, ClaimedRegion claimedRegion) {
        return claimedRegion.getTeamMember(player.getUniqueId()) != null;
    }
}
