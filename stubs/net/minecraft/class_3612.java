// Stand-in for the game's fluid constants, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_3612 {
    public static final Fluid EMPTY = new Fluid();
    public static final Fluid field_15910 = new Fluid();
}
