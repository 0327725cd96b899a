/*
 * Immutable point with double coordinates and read accessors only; it offers no arithmetic.
 */
package ru.zenrera.waterclutch.common;

/**
 * Exact point in the world, free of either loader's types. InteractionTarget aims its hits with it.
 */
public final class Vec3 {
    private final double x;
    private final double y;
    private final double z;

    public Vec3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }

    public double z() {
        return z;
    }
}
