// Stand-in for the game's interaction result, not the real class: only what the mod calls.
package net.minecraft.world;

public enum InteractionResult {
    CONSUMED, NOT_CONSUMED;

    public boolean consumesAction() { return this == CONSUMED; }
}
