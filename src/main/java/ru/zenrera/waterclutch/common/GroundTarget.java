/*
 * One ground-scan result for the controller. The fall distance projection and the impact timing
 * use distanceToGround, the reach check uses eyeDistance, and water is placed on top of
 * supportBlockPos, in the block above it.
 */
package ru.zenrera.waterclutch.common;

public final class GroundTarget {
    private final double distanceToGround;
    private final double eyeDistance;
    private final BlockPos3 supportBlockPos;

    public GroundTarget(double distanceToGround, double eyeDistance, BlockPos3 supportBlockPos) {
        this.distanceToGround = distanceToGround;
        this.eyeDistance = eyeDistance;
        this.supportBlockPos = supportBlockPos;
    }

    public double distanceToGround() {
        return distanceToGround;
    }

    public double eyeDistance() {
        return eyeDistance;
    }

    public BlockPos3 supportBlockPos() {
        return supportBlockPos;
    }
}
