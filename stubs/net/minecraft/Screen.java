// Stand-in for the game's screen, not the real class: only what the mod and its example call.
package net.minecraft;

public class Screen {
}
