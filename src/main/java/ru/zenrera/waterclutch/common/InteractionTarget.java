/*
 * A block interaction the runtime performs: the exact hit point, the block hit, the face and an
 * inside flag. The factories build the click points the controller uses to place water and pick it
 * back up.
 */
package ru.zenrera.waterclutch.common;

public final class InteractionTarget {
    private final Vec3 hitPos;
    private final BlockPos3 blockPos;
    private final InteractionFace face;
    private final boolean insideBlock;

    public InteractionTarget(Vec3 hitPos, BlockPos3 blockPos, InteractionFace face, boolean insideBlock) {
        this.hitPos = hitPos;
        this.blockPos = blockPos;
        this.face = face;
        this.insideBlock = insideBlock;
    }

    public Vec3 hitPos() {
        return hitPos;
    }

    public BlockPos3 blockPos() {
        return blockPos;
    }

    public InteractionFace face() {
        return face;
    }

    public boolean insideBlock() {
        return insideBlock;
    }

    /**
     * Aims at the centre of the support block's top surface, so water lands in the block above;
     * the controller also reuses it as one pickup variant.
     */
    public static InteractionTarget forPlacement(BlockPos3 supportPos) {
        return new InteractionTarget(new Vec3(supportPos.x() + 0.5, supportPos.y() + 1.0, supportPos.z() + 0.5),
                supportPos, InteractionFace.UP, false);
    }

    /**
     * Aims at the centre of the water block itself.
     */
    public static InteractionTarget forPickup(BlockPos3 waterPos) {
        return new InteractionTarget(new Vec3(waterPos.x() + 0.5, waterPos.y() + 0.5, waterPos.z() + 0.5), waterPos,
                InteractionFace.UP, false);
    }

    /**
     * Same block, but a quarter of the way up and flagged as inside the block; this is the first
     * and every third pickup attempt.
     */
    public static InteractionTarget forPickupInside(BlockPos3 waterPos) {
        return new InteractionTarget(new Vec3(waterPos.x() + 0.5, waterPos.y() + 0.25, waterPos.z() + 0.5), waterPos,
                InteractionFace.UP, true);
    }
}
