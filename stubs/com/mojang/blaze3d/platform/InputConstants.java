// Stand-in for the game's input constants, not the real class: only what the mod calls.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM }
}
