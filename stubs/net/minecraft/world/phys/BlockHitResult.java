// Stand-in for the game's block hit result, not the real class: only what the mod calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction face;
    private final BlockPos blockPos;

    /**
     * The inside flag is dropped; the game keeps it.
     */
    public BlockHitResult(Vec3 location, Direction face, BlockPos blockPos, boolean inside) {
        super(Type.BLOCK, location);
        this.face = face;
        this.blockPos = blockPos;
    }

    public Direction getFace() { return face; }
    public BlockPos getBlockPos() { return blockPos; }
}
