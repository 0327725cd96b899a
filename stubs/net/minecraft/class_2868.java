// Stand-in for the game's carried-item packet, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_2868 {
    public final int slot;

    public class_2868(int slot) { this.slot = slot; }
}
