// Stand-in for the game's client level, not the real class: only what the mod and its example call.
package net.minecraft.client.multiplayer;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.*;

public class ClientLevel {
    private final Set<BlockPos> solids = new HashSet<>();
    private final Set<BlockPos> water = new HashSet<>();

    public void addSolid(BlockPos pos) { solids.add(pos); }

    public void setWater(BlockPos pos, boolean present) {
        if (present) {
            water.add(pos);
        } else {
            water.remove(pos);
        }
    }

    public Set<BlockPos> waterBlocks() { return new HashSet<>(water); }

    /**
     * Only scans the block column under start, down to end's height, ignoring end's x and z,
     * unlike the game's clip, which follows the whole ray.
     */
    public HitResult clip(ClipContext context) {
        Vec3 start = context.start;
        int x = (int) Math.floor(start.x);
        int z = (int) Math.floor(start.z);
        for (int y = (int) Math.floor(start.y - 1); y >= Math.ceil(context.end.y - 1); y--) {
            BlockPos pos = new BlockPos(x, y, z);
            if (solids.contains(pos)) {
                return new BlockHitResult(new Vec3(start.x, y + 1, start.z), Direction.UP, pos, false);
            }
        }
        return new HitResult(HitResult.Type.MISS, context.end);
    }

    public FluidState getFluidState(BlockPos pos) {
        return new FluidState(water.contains(pos) ? Fluids.WATER : Fluids.NONE);
    }
}
