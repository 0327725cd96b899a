// Stand-in for the game's input constants, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_3675 {
    public enum class_307 {
        field_1668
    }
}
