/*
 * Starts the mod as Fabric Loader would, through the client entrypoint named in fabric.mod.json,
 * on a client rebuilt for every test with its own temporary config folder. Tests then join a
 * world, tick the client and check the config file and the registered keys. They also check the
 * water placed and removed during a fall, the toggle, clearing on join and disconnect, and the
 * runtime's bucket and swap-slot choices. start() must run before join().
 */
package ru.zenrera.waterclutch.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.Item;
import net.minecraft.Screen;
import net.minecraft.World;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import ru.zenrera.waterclutch.common.BucketPlan;

/** The mod started as Fabric Loader starts it, on a fresh stand-in client, with a config folder of its own. */
class FabricWaterClutchClientTest {
    /**
     * The block above the single support at (0, 63, 0) that join lays, where the water is
     * expected.
     */
    private static final class_2338 WATER_ON_FLOOR = new class_2338(0, 64, 0);

    @TempDir
    Path configDir;
    private class_310 client;
    private class_746 player;
    /**
     * Only the keys registered by this test's start(); index 0 is the toggle key and 1 the
     * activation key.
     */
    private List<class_304> keys;

    @Test
    void startWritesDefaultConfigAndRegistersBothKeys() throws Exception {
        start();

        // start alone writes the config file with its defaults.
        assertTrue(Files.readString(configDir.resolve("waterclutch.json")).contains("\"activationDistance\": 4.25"));
        assertEquals(List.of("key.waterclutch.toggle", GLFW.GLFW_KEY_G, "category.waterclutch.general",
                        "key.waterclutch.activate", GLFW.GLFW_KEY_V, "category.waterclutch.general"),
                List.of(keys.get(0).getTranslationKey(), keys.get(0).getCode(), keys.get(0).getCategory(),
                        keys.get(1).getTranslationKey(), keys.get(1).getCode(), keys.get(1).getCategory()));
    }

    @Test
    void hotbarBucketBreaksTheFallAndIsPickedUpAgain() throws Exception {
        start();
        join(5);

        Set<class_2338> water = fall();

        // Water appears only on the floor before landing and the fall distance is back to 0. The
        // water is gone again, and slot 0 is selected on both the player and the connection's
        // carried-slot record. Slot 5 holds a full bucket again.
        assertEquals(Set.of(WATER_ON_FLOOR), water);
        assertEquals(0.0D, player.field_6017);
        assertEquals(Set.of(), client.field_1687.waterBlocks());
        assertEquals(0, player.method_31548().field_7545);
        assertEquals(0, client.method_1562().lastCarriedSlot());
        assertTrue(player.method_31548().method_5438(5).method_31574(class_1802.field_8705));
    }

    @Test
    void toggleKeyFlipsSavesAndShowsTheStateAndDisabledPlacesNoWater() throws Exception {
        start();
        join(5);
        // The key is pressed before any tick, so during fall() the mod is already off: nothing is
        // placed, the disabled message appears and false is saved.
        keys.get(0).press();

        assertEquals(Set.of(), fall());
        assertEquals("[message.waterclutch.disabled]", player.actionBarMessages.toString());
        assertTrue(Files.readString(configDir.resolve("waterclutch.json")).contains("\"enabled\": false"));

        keys.get(0).press();
        // The second press takes effect on a tick, which adds the enabled message at index 1 and
        // saves true.
        client.tick();
        assertEquals("message.waterclutch.enabled", player.actionBarMessages.get(1).toString());
        assertTrue(Files.readString(configDir.resolve("waterclutch.json")).contains("\"enabled\": true"));
    }

    @Test
    void joinAndDisconnectClearASequenceWithoutTouchingTheInventory() throws Exception {
        start();
        // The same check runs once for the join event and once for the disconnect event, each on a
        // fresh join with the bucket in slot 20.
        for (Runnable event : List.<Runnable>of(
                () -> ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(client.method_1562(), null, client),
                () -> ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(client.method_1562(), client))) {
            join(20);
            // Ticks, at most 300, until the mod leaves slot 0, that is, until it has swapped the
            // bucket into the hotbar and selected it.
            for (int tick = 0; tick < 300 && player.method_31548().field_7545 == 0; tick++) {
                client.tick();
            }
            event.run();
            // A sequence still under way would abort on the screen and swap the bucket back.
            client.field_1755 = new Screen();
            client.tick();
            client.tick();

            // Slot 1, with the bucket still in it, stays selected: the event dropped the sequence
            // without undoing the swap.
            assertEquals(1, player.method_31548().field_7545);
            assertTrue(player.method_31548().method_5438(1).method_31574(class_1802.field_8705));
            client.field_1755 = null;
        }
    }

    @Test
    void bucketSearchPrefersTheHotbarThenTheFirstInventoryBucket() throws Exception {
        start();
        join(12);
        class_1661 inventory = player.method_31548();
        inventory.setStack(30, new class_1799(class_1802.field_8705));
        FabricWaterClutchRuntime runtime = new FabricWaterClutchRuntime(client);

        assertNull(runtime.findWaterBucket(false));
        BucketPlan plan = runtime.findWaterBucket(true);
        assertEquals(List.of(12, 12, 1, true),
                List.of(plan.inventoryIndex(), plan.screenSlot(), plan.hotbarSlot(), plan.requiresSwap()));

        inventory.setStack(7, new class_1799(class_1802.field_8705));
        plan = runtime.findWaterBucket(false);
        assertEquals(List.of(7, 7, -1, false),
                List.of(plan.inventoryIndex(), plan.hotbarSlot(), plan.screenSlot(), plan.requiresSwap()));
    }

    @Test
    void swapSlotIsAnEmptyOneBesideTheSelectedElseTheNextWithWrapAround() throws Exception {
        start();
        join(12);
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < 9; slot++) {
            inventory.setStack(slot, slot == 3 || slot == 6 ? class_1799.EMPTY : new class_1799(new Item("stone")));
        }
        inventory.field_7545 = 3;
        FabricWaterClutchRuntime runtime = new FabricWaterClutchRuntime(client);
        assertEquals(6, runtime.findWaterBucket(true).hotbarSlot());

        inventory.setStack(6, new class_1799(new Item("stone")));
        assertEquals(4, runtime.findWaterBucket(true).hotbarSlot());

        inventory.field_7545 = 8;
        inventory.setStack(3, new class_1799(new Item("stone")));
        assertEquals(0, runtime.findWaterBucket(true).hotbarSlot());
    }

    /** Does Fabric Loader's part: creates the "client" entrypoint named in fabric.mod.json and initialises it. */
    private void start() throws Exception {
        // Set before the entrypoint runs, so the config file lands in this test's folder.
        FabricLoader.getInstance().setConfigDir(configDir);
        // A fresh client per test, so no world, player or screen carries over.
        client = class_310.restart();
        // The registered list is shared and grows with every start, so keys is cut from the size
        // taken here and must gain exactly 2.
        int before = KeyBindingHelper.registered().size();
        try (Reader metadata = new InputStreamReader(getClass().getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            String entrypoint = JsonParser.parseReader(metadata).getAsJsonObject().getAsJsonObject("entrypoints")
                    .getAsJsonArray("client").get(0).getAsString();
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        keys = KeyBindingHelper.registered().subList(before, KeyBindingHelper.registered().size());
        assertEquals(2, keys.size());
    }

    /** A floor whose top is at y 64, the player 30 blocks above it, stone in slot 0 and a water bucket. */
    private void join(int bucketSlot) {
        World level = new World();
        // Only one solid block, directly under the player at x 0.5, z 0.5.
        level.addSolid(new class_2338(0, 63, 0));
        player = new class_746(0.5D, 94.0D, 0.5D);
        player.method_31548().setStack(0, new class_1799(new Item("stone")));
        player.method_31548().setStack(bucketSlot, new class_1799(class_1802.field_8705));
        client.joinWorld(level, player);
    }

    /** Ticks until the player has stood on the ground for 20 ticks; gives the water seen before landing. */
    private Set<class_2338> fall() {
        // Water is recorded before each tick until the first tick on the ground, so the set holds
        // what was placed before landing and not what the pickup removes afterwards.
        Set<class_2338> waterBeforeLanding = new HashSet<>();
        for (int tick = 0, groundTicks = 0; tick < 300 && groundTicks < 20; tick++) {
            if (groundTicks == 0) {
                waterBeforeLanding.addAll(client.field_1687.waterBlocks());
            }
            client.tick();
            groundTicks += player.onGround ? 1 : 0;
        }
        assertTrue(player.onGround);
        return waterBeforeLanding;
    }
}
