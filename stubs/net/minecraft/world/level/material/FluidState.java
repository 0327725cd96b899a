// Stand-in for the game's fluid state, not the real class: only what the mod calls.
package net.minecraft.world.level.material;

public class FluidState {
    private final Fluid type;

    public FluidState(Fluid type) { this.type = type; }
    public Fluid getType() { return type; }
}
