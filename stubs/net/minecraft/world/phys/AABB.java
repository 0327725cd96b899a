// Stand-in for the game's bounding box, not the real class: only what the mod reads.
package net.minecraft.world.phys;

public class AABB {
    public final double minY;

    public AABB(double minY) { this.minY = minY; }
}
