// Stand-in for the game's fluid state, not the real class: only what the mod and its example call.
package net.minecraft;

public final class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean method_39360(Fluid other) { return fluid == other; }
}
