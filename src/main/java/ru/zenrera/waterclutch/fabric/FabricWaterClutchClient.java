/*
 * Connects the water clutch controller to the Fabric client lifecycle. Initialization wraps the
 * game client in a runtime, loads the config from the Fabric config directory, and registers two
 * keyboard bindings (default G to toggle, V to activate). It also subscribes to end-of-tick, join
 * and disconnect events. Every tick first handles toggle presses, then hands the runtime, config
 * and activation key state to the controller. Joining or leaving a server resets the controller
 * without restoring anything. The tick and connection handlers use fields assigned in
 * onInitializeClient, so they depend on it having run first.
 */
package ru.zenrera.waterclutch.fabric;

import java.nio.file.Path;
import java.util.logging.Logger;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

import ru.zenrera.waterclutch.common.WaterClutchConfig;
import ru.zenrera.waterclutch.common.WaterClutchController;

public final class FabricWaterClutchClient implements ClientModInitializer {
    private static final Logger LOGGER = Logger.getLogger("waterclutch");

    /**
     * Resolved once when the instance is built, so loading and every later save use the same file.
     */
    private final Path configPath = FabricLoader.getInstance().getConfigDir().resolve(WaterClutchConfig.FILE_NAME);
    /**
     * A single controller shared by the tick handler and both connection handlers.
     */
    private final WaterClutchController controller = new WaterClutchController();

    private FabricWaterClutchRuntime runtime;
    private WaterClutchConfig config;
    private class_304 toggleKey;
    private class_304 activationKey;

    @Override
    public void onInitializeClient() {
        // The runtime keeps this client reference for its whole life, and all later calls go
        // through it.
        runtime = new FabricWaterClutchRuntime(class_310.method_1551());
        config = WaterClutchConfig.load(configPath, LOGGER);

        toggleKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.waterclutch.toggle",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_G,
                "category.waterclutch.general"
        ));

        activationKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.waterclutch.activate",
                class_3675.class_307.field_1668,
                GLFW.GLFW_KEY_V,
                "category.waterclutch.general"
        ));

        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) ->
                controller.reset(runtime, false, false));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) ->
                controller.reset(runtime, false, false));
    }

    private void onEndTick(class_310 client) {
        // Loops while the binding reports a press, so each press flips the flag once; two presses
        // in one tick end where they began, but each flip is still saved and announced.
        while (toggleKey.method_1436()) {
            config.enabled = !config.enabled;
            config.save(configPath, LOGGER);
            // On a toggle, the config decides whether the previous slot and inventory layout are
            // restored, unlike the join and disconnect resets, which pass false for both.
            controller.reset(runtime, config.restorePreviousSlot, config.restoreInventoryLayout);
            showStatus(client, config.enabled
                    ? class_2561.method_43471("message.waterclutch.enabled")
                    : class_2561.method_43471("message.waterclutch.disabled"));
        }

        // Runs every tick even while disabled, passing whether the activation key is held now.
        controller.tick(runtime, config, activationKey.method_1434());
    }

    private void showStatus(class_310 client, class_2561 message) {
        // Skipped when there is no player, for example before joining a world.
        if (client.field_1724 != null) {
            client.field_1724.method_7353(message, true);
        }
    }
}
