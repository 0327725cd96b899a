// Stand-in for the game's slot action type, not the real class: only what the mod and its example call.
package net.minecraft;

public enum class_1713 {
    field_7791
}
