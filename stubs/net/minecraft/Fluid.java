// Stand-in for the game's fluid, not the real class: only what the mod and its example call.
package net.minecraft;

public final class Fluid {
}
