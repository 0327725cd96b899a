// Stand-in for the game's carried-item packet, not the real class: only what the mod calls.
package net.minecraft.network.protocol.game;

public record ServerboundSetCarriedItemPacket(int slot) {
}
