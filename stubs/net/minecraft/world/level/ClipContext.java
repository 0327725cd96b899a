// Stand-in for the game's ray clip context, not the real class: only what the mod calls.
package net.minecraft.world.level;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER }
    public enum Fluid { NONE }

    public final Vec3 start, end;

    /**
     * Block, fluid and player arguments are ignored.
     */
    public ClipContext(Vec3 start, Vec3 end, Block block, Fluid fluid, LocalPlayer player) {
        this.start = start;
        this.end = end;
    }
}
