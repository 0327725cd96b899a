// Stand-in for the game's hand, not the real class: only what the mod and its example call.
package net.minecraft;

public enum class_1268 {
    field_5808
}
