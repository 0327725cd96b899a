// Stand-in for the game's player abilities, not the real class: only what the mod and its example call.
package net.minecraft;

public final class Abilities {
    public boolean field_7479;
}
