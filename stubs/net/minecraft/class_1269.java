// Stand-in for the game's action result, not the real class: only what the mod and its example call.
package net.minecraft;

public enum class_1269 {
    CONSUME,
    PASS;

    public boolean method_23665() { return this == CONSUME; }
}
