// Stand-in for the game's fluid registry, not the real class: only what the mod calls.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid WATER = new Fluid();
    public static final Fluid NONE = new Fluid();
}
