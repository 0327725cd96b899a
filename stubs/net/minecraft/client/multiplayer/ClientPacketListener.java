// Stand-in for the game's client connection, not the real class: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;

public class ClientPacketListener {
    private int lastCarriedSlot = -1;

    /**
     * Only records the slot; nothing is sent.
     */
    public void send(ServerboundSetCarriedItemPacket packet) { lastCarriedSlot = packet.slot(); }
    public int lastCarriedSlot() { return lastCarriedSlot; }
}
