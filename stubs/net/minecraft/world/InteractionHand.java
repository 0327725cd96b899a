// Stand-in for the game's hand enum, not the real class: only what the mod calls.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND }
