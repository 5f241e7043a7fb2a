// Stand-in server: a block of a StandInWorld, a live view of its position.
package net.dorveza.standin;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;

record StandInBlock(StandInWorld world, int x, int y, int z) implements Block {

    /**
     * Always 0 whatever the type, where Bukkit gives the block's legacy data value.
     */
    @Override
    public byte getData() {
        return 0;
    }

    @Override
    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public Material getType() {
        return world.typeAt(x, y, z);
    }

    @Override
    public void setType(Material type) {
        world.showChange(x, y, z, world.setTypeAt(x, y, z, type));
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    @Override
    public BlockState getState() {
        return new StandInBlockState(this, getType());
    }

    /** A snapshot of a block's type; setting it changes only the snapshot. */
    static final class StandInBlockState implements BlockState {

        private final Block block;
        private Material type;

        StandInBlockState(Block block, Material type) {
            this.block = block;
            this.type = type;
        }

        @Override
        public Block getBlock() {
            return block;
        }

        @Override
        public Material getType() {
            return type;
        }

        @Override
        public void setType(Material type) {
            this.type = type;
        }
    }
}
