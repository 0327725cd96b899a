/*
 * Immutable integer block coordinate for code that uses neither loader's types; up() builds a new
 * instance and leaves this one unchanged.
 */
package ru.zenrera.waterclutch.common;

/**
 * Block position, free of either loader's types. up() is the block one higher, where water placed
 * on top of a support block lands.
 */
public final class BlockPos3 {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int x() {
        return x;
    }

    public int y() {
        return y;
    }

    public int z() {
        return z;
    }

    public BlockPos3 up() {
        return new BlockPos3(x, y + 1, z);
    }
}
