// Stand-in for the game's screen, not the real class: only what the mod reads.
package net.minecraft.client.gui.screens;

public class Screen {
}
