/*
 * Holds a chunk's x and z as a value that can serve as a hash key.
 */
package net.dorveza.skycadeclaims.util;

/**
 * A chunk's x and z without its world, equal by value.
 */
public class LightChunk {

    private final int x;
    private final int z;

    public LightChunk(int x, int z) {
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LightChunk that = (LightChunk) o;
        return x == that.x && z == that.z;
    }

    @Override
    public int hashCode() {
        // Example: (1, 0) and (0, 31) both hash to 31; equals still tells them apart.
        return 31 * x + z;
    }
}
