// Stand-in for Fabric API's packet sender, not the real class: only what the mod and its example call.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
