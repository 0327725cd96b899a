// Stand-in for Fabric Loader's client entrypoint interface, not the real class: only what the mod and its example call.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
