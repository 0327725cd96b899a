// Stand-in for the game's client network handler, not the real class: only what the mod and its example call.
package net.minecraft;

public final class NetworkHandler {
    private int lastCarriedSlot = -1;

    /**
     * This stub records the slot instead of sending the packet to the server.
     */
    public void method_52787(class_2868 packet) { lastCarriedSlot = packet.slot; }

    public int lastCarriedSlot() { return lastCarriedSlot; }
}
