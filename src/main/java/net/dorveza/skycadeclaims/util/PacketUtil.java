/*
 * Shows players where claims are by sending fake corner blocks, driven by what each online player
 * holds. The timer started by init runs run once a second. A golden shovel gets gold markers for
 * the player's two region lists and, with the see-all permission, every region in their world. An
 * iron shovel or stick also gets emerald markers on subclaims. Any other item makes refreshCorners
 * resend the real corner blocks, which clears earlier markers.
 */
package net.dorveza.skycadeclaims.util;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.WrappedBlockData;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.function.Consumer;

import net.dorveza.skycadeclaims.DorvezaClaimsPlugin;
import net.dorveza.skycadeclaims.data.ClaimedRegion;
import net.dorveza.skycadeclaims.data.Claims;
import net.dorveza.skycadeclaims.data.SubClaim;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class PacketUtil implements Runnable {

	/**
	 * Each non-null corner is scheduled one tick after the previous one. A corner in an unloaded
	 * chunk is skipped without using a delay step: if minMax is null, minMin goes at delay 0,
	 * maxMin at 1 and maxMax at 2.
	 */
	public static void sendClaimCorners(Player player, ClaimedRegion r) {
		World world = Bukkit.getWorld(r.getWorld());

		Block minMin = getHighestBlock(world, r.getMinX(), r.getMinZ());
		Block minMax = getHighestBlock(world, r.getMinX(), r.getMaxZ());
		Block maxMin = getHighestBlock(world, r.getMaxX(), r.getMinZ());
		Block maxMax = getHighestBlock(world, r.getMaxX(), r.getMaxZ());

		int delay = 0;
		for (Block block : Arrays.asList(minMin, minMax, maxMin, maxMax)) {
			if (block != null) {
				new BukkitRunnable() {
					@Override
					public void run() {
						sendBlockChange(player, block, Material.GOLD_BLOCK);
					}
				}.runTaskLater(DorvezaClaimsPlugin.getInstance(), delay++);
			}
		}
	}

	/**
	 * Same staggering as sendClaimCorners, but with emerald blocks. The world comes from the
	 * caller, not from the subclaim.
	 */
	public static void sendSubClaimCorners(Player player, World world, SubClaim s) {
		Block subMinMin = getHighestBlock(world, s.getMinX(), s.getMinZ());
		Block subMinMax = getHighestBlock(world, s.getMinX(), s.getMaxZ());
		Block subMaxMin = getHighestBlock(world, s.getMaxX(), s.getMinZ());
		Block subMaxMax = getHighestBlock(world, s.getMaxX(), s.getMaxZ());

		int delay = 0;
		for (Block block : Arrays.asList(subMinMin, subMinMax, subMaxMin, subMaxMax)) {
			if (block != null) {
				new BukkitRunnable() {
					@Override
					public void run() {
						sendBlockChange(player, block, Material.EMERALD_BLOCK);
					}
				}.runTaskLater(DorvezaClaimsPlugin.getInstance(), delay++);
			}
		}
	}

	/**
	 * Sends the current type and data of each region and subclaim corner block, so any gold or
	 * emerald marker the client was shown is replaced. Unlike the marker methods, these sends
	 * happen at once, with no world or distance check.
	 */
	public static void refreshCorners(Player player) {
		if (player == null)
			return;
		Consumer<ClaimedRegion> c = r -> {
			World world = Bukkit.getWorld(r.getWorld());
			Block minMin = getHighestBlock(world, r.getMinX(), r.getMinZ());
			Block minMax = getHighestBlock(world, r.getMinX(), r.getMaxZ());
			Block maxMin = getHighestBlock(world, r.getMaxX(), r.getMinZ());
			Block maxMax = getHighestBlock(world, r.getMaxX(), r.getMaxZ());
			for (Block block : Arrays.asList(minMin, minMax, maxMin, maxMax)) {
				if (block != null) {
					player.sendBlockChange(block.getLocation(), block.getType(), block.getData());
				}
			}

			r.getSubClaims(false).forEach(s -> {
				Block subMinMin = getHighestBlock(world, s.getMinX(), s.getMinZ());
				Block subMinMax = getHighestBlock(world, s.getMinX(), s.getMaxZ());
				Block subMaxMin = getHighestBlock(world, s.getMaxX(), s.getMinZ());
				Block subMaxMax = getHighestBlock(world, s.getMaxX(), s.getMaxZ());
				for (Block block : Arrays.asList(subMinMin, subMinMax, subMaxMin, subMaxMax)) {
					if (block != null) {
						player.sendBlockChange(block.getLocation(), block.getType(), block.getData());
					}
				}
			});
		};
		// The region lists are reverted, matching the lists the markers are shown for.
		Claims.getInstance().getRegions(player.getUniqueId(), false).forEach(c);
		Claims.getInstance().getRegions(player.getUniqueId(), true).forEach(c);
		// Only regions in the player's current world are included.
		if (player.hasPermission("dorveza.claims.see-all"))
			Claims.getInstance().getAll(player.getWorld()).forEach(c);
	}

	/**
	 * Only this client's view of the block changes. The server's block stays as it is until
	 * something resends it, as refreshCorners does.
	 */
	public static void sendBlockChange(Player player, Block block, Material material) {
		// Cancel packet if player is in another world or if the block is
		// 64 or more blocks away
		if (!player.getWorld().equals(block.getWorld())
				|| block.getLocation().distance(player.getLocation()) >= 16 * 4) {
			return;
		}
		PacketContainer blockChange = ProtocolLibrary.getProtocolManager()
				.createPacket(PacketType.Play.Server.BLOCK_CHANGE);
		blockChange.getBlockPositionModifier().write(0, new BlockPosition(block.getX(), block.getY(), block.getZ()));
		blockChange.getBlockData().write(0, WrappedBlockData.createData(material));

		try {
			ProtocolLibrary.getProtocolManager().sendServerPacket(player, blockChange);
		} catch (InvocationTargetException e) {
			// A send failure escapes the scheduled task as an unchecked exception.
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null instead of loading the chunk. The shift maps a block coordinate to its chunk,
	 * so x = 35 is chunk 2 and x = -1 is chunk -1. The result is the block one below what
	 * getHighestBlockAt returns.
	 */
	private static Block getHighestBlock(World world, int x, int z) {
		if (!world.isChunkLoaded(x >> 4, z >> 4)) {
			return null;
		}

		return world.getHighestBlockAt(x, z).getRelative(BlockFace.DOWN);
	}

	public static void init() {
		// First run after 20 ticks, then every 20 ticks, on the main thread, where the worlds and
		// players it reads are kept.
		Bukkit.getScheduler().runTaskTimer(DorvezaClaimsPlugin.getInstance(), new PacketUtil(), 20, 20);
	}

	@Override
	public void run() {

		for (Player player : Bukkit.getOnlinePlayers()) {
			ItemStack mainHand = player.getInventory().getItemInMainHand();
			// A null main hand counts as air and falls to the default branch.
			switch (mainHand == null ? Material.AIR : mainHand.getType()) {
			case GOLDEN_SHOVEL: {
				Claims.getInstance().getRegions(player.getUniqueId(), false)
						.forEach(region -> PacketUtil.sendClaimCorners(player, region));
				Claims.getInstance().getRegions(player.getUniqueId(), true)
						.forEach(region -> PacketUtil.sendClaimCorners(player, region));
				if (player.hasPermission("dorveza.claims.see-all"))
					Claims.getInstance().getAll(player.getWorld()).forEach(region -> {
						PacketUtil.sendClaimCorners(player, region);
					});
				break;
			}
			// This empty case falls through to STICK, so an iron shovel acts like a stick.
			case IRON_SHOVEL: {
			}
			case STICK: {
				Claims.getInstance().getRegions(player.getUniqueId(), false)
						.forEach(region -> PacketUtil.sendClaimCorners(player, region));
				Claims.getInstance().getRegions(player.getUniqueId(), true)
						.forEach(region -> PacketUtil.sendClaimCorners(player, region));
				if (player.hasPermission("dorveza.claims.see-all"))
					Claims.getInstance().getAll(player.getWorld()).forEach(region -> {
						PacketUtil.sendClaimCorners(player, region);
					});
				// Subclaim markers come only from the first region list. refreshCorners, however,
				// restores subclaim corners for all three sources.
				Claims.getInstance().getRegions(player.getUniqueId(), false).forEach(region -> region.getSubClaims(false)
						.forEach(s -> PacketUtil.sendSubClaimCorners(player, Bukkit.getWorld(region.getWorld()), s)));
				break;
			}
			// This resends real blocks every second, even if no markers were shown.
			default: {
				PacketUtil.refreshCorners(player);
				break;
			}
			}
		}
	}

}
