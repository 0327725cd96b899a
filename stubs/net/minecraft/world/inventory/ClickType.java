// Stand-in for the game's click type, not the real class: only what the mod calls.
package net.minecraft.world.inventory;

public enum ClickType { SWAP }
