// Stand-in for the game's player container menu, not the real class: only what the mod and its example call.
package net.minecraft;

public final class Menu {
    public final int field_7763 = 0;
}
