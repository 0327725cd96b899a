/*
 * Client-only entry point that loads a config from the config directory when constructed,
 * registers two key mappings on the mod bus, and drives a shared controller from the NeoForge game
 * bus. On each post-tick event it first drains toggle-key presses, then passes the runtime, the
 * config and whether the activation key is held to the controller. Toggling flips the config's
 * enabled flag, saves it, resets the controller with the config's restore flags and shows an
 * action-bar message. Logging in or out resets the controller with both restore flags false.
 */
package ru.zenrera.waterclutch.neoforge;

import com.mojang.blaze3d.platform.InputConstants;

import java.nio.file.Path;
import java.util.logging.Logger;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

import ru.zenrera.waterclutch.common.WaterClutchConfig;
import ru.zenrera.waterclutch.common.WaterClutchController;

@Mod(value = NeoForgeWaterClutchClient.MOD_ID, dist = Dist.CLIENT)
public final class NeoForgeWaterClutchClient {
    public static final String MOD_ID = "easywaterdrop";
    private static final Logger LOGGER = Logger.getLogger("waterclutch");
    /**
     * The same category instance is passed to both key mappings and registered in
     * onRegisterKeyMappings, namespaced by MOD_ID with path "general".
     */
    private static final KeyMapping.Category KEY_CATEGORY = new KeyMapping.Category(Identifier.fromNamespaceAndPath(MOD_ID, "general"));

    private final Path configPath = FMLPaths.CONFIGDIR.get().resolve(WaterClutchConfig.FILE_NAME);
    private final NeoForgeWaterClutchRuntime runtime = new NeoForgeWaterClutchRuntime(Minecraft.getInstance());
    private final WaterClutchController controller = new WaterClutchController();
    /**
     * Default keys are G for toggling and V for activation.
     */
    private final KeyMapping toggleKey = new KeyMapping("key.waterclutch.toggle", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_G, KEY_CATEGORY);
    private final KeyMapping activationKey = new KeyMapping("key.waterclutch.activate", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_V, KEY_CATEGORY);
    /**
     * Loaded once in the constructor and then mutated in place by the toggle handler.
     */
    private WaterClutchConfig config;

    public NeoForgeWaterClutchClient(IEventBus modBus, ModContainer container) {
        // Loaded before any listener is added, so the tick handler never sees a null config.
        this.config = WaterClutchConfig.load(this.configPath, LOGGER);

        // Key registration is a mod-bus event, while tick and login events come from the global
        // NeoForge bus.
        modBus.addListener(this::onRegisterKeyMappings);
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
        NeoForge.EVENT_BUS.addListener(this::onLoggingIn);
        NeoForge.EVENT_BUS.addListener(this::onLoggingOut);
    }

    private void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.registerCategory(KEY_CATEGORY);
        event.register(this.toggleKey);
        event.register(this.activationKey);
    }

    private void onClientTick(ClientTickEvent.Post event) {
        Minecraft client = Minecraft.getInstance();

        // Every queued click is drained, so two presses within one tick flip enabled twice and end
        // where they started, saving and resetting twice.
        while (this.toggleKey.consumeClick()) {
            this.config.enabled = !this.config.enabled;
            this.config.save(this.configPath, LOGGER);
            this.controller.reset(this.runtime, this.config.restorePreviousSlot, this.config.restoreInventoryLayout);
            showStatus(client, this.config.enabled
                ? Component.translatable("message.waterclutch.enabled")
                : Component.translatable("message.waterclutch.disabled"));
        }

        // Called every tick whether or not the mod is enabled; the whole config, including
        // enabled, is passed along.
        this.controller.tick(this.runtime, this.config, this.activationKey.isDown());
    }

    private void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // Unlike the toggle path, both restore arguments are false here rather than taken from the
        // config.
        this.controller.reset(this.runtime, false, false);
    }

    private void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        this.controller.reset(this.runtime, false, false);
    }

    private void showStatus(Minecraft client, Component message) {
        // With no player, as on the title screen, the message is dropped; true shows it on the
        // action bar rather than in chat.
        if (client.player != null) {
            client.player.displayClientMessage(message, true);
        }
    }
}
