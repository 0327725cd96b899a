/*
 * Builds the mod as FML would, constructing the @Mod class on a new mod bus and posting
 * RegisterKeyMappingsEvent. This happens on a client rebuilt by each start(), with a config file
 * the test writes first. Besides the key, toggle, login and bucket-search checks shared with the
 * Fabric side, it covers the inventory swap and turning it off, the activation hold, and a screen
 * opened mid-fall. A test may call start() again to begin over with other options, and join()
 * again to drop a new player on the same client.
 */
package ru.zenrera.waterclutch.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.lwjgl.glfw.GLFW;

import ru.zenrera.waterclutch.common.BucketPlan;

/** The mod built as FML builds an @Mod class, on a fresh stand-in client, with a config folder of its own. */
class NeoForgeWaterClutchClientTest {
    private static final BlockPos WATER_ON_FLOOR = new BlockPos(0, 64, 0);

    @TempDir
    Path configDir;
    private Minecraft client;
    private LocalPlayer player;
    /**
     * The event after posting, holding the keys and categories the mod added to it.
     */
    private RegisterKeyMappingsEvent registration;

    @Test
    void startRegistersKeysAndCategoryAndTicksOnTheGameBus() throws Exception {
        // The mod id from the annotation must appear as the modId line in neoforge.mods.toml.
        String modId = NeoForgeWaterClutchClient.class.getAnnotation(Mod.class).value();
        try (InputStream toml = getClass().getResourceAsStream("/META-INF/neoforge.mods.toml")) {
            assertTrue(new String(toml.readAllBytes(), StandardCharsets.UTF_8).contains("modId = \"" + modId + "\""));
        }
        // "{}" sets no option.
        start("{}");

        // Exactly one category, shared by both keys, with the id asserted below.
        assertEquals(1, registration.categories().size());
        KeyMapping.Category category = registration.categories().get(0);
        assertEquals("easywaterdrop:general", category.id().toString());
        assertEquals(List.of("key.waterclutch.toggle", GLFW.GLFW_KEY_G, category, "key.waterclutch.activate", GLFW.GLFW_KEY_V, category),
                List.of(key(0).getName(), key(0).getKeyCode(), key(0).getCategory(),
                        key(1).getName(), key(1).getKeyCode(), key(1).getCategory()));

        join(5);
        // One tick after the press, the mod is off, the message is shown and false is saved.
        key(0).press();
        client.tick();
        assertEquals("[message.waterclutch.disabled]", player.actionBarMessages.toString());
        assertTrue(Files.readString(configDir.resolve("waterclutch.json")).contains("\"enabled\": false"));
    }

    @Test
    void inventoryBucketIsSwappedInUsedAndSwappedBackUnlessSwapsAreOff() throws Exception {
        start("{}");
        join(20);

        // The bucket starts at 20 in the main inventory. After the fall the water has been placed
        // and removed and the fall distance is 0. Slot 0 is selected, the bucket is back at 20,
        // and slot 1, where it was swapped in, is empty again.
        assertEquals(Set.of(WATER_ON_FLOOR), fall());
        assertEquals(0.0D, player.fallDistance);
        assertEquals(Set.of(), client.level.waterBlocks());
        assertEquals(0, player.getInventory().getSelectedSlot());
        assertTrue(player.getInventory().getItem(20).is(Items.WATER_BUCKET));
        assertTrue(player.getInventory().getItem(1).isEmpty());

        // Restarting with swaps off leaves no hotbar bucket to use, so the fall places nothing.
        start("{\"allowInventoryHotbarSwap\": false}");
        join(20);
        assertEquals(Set.of(), fall());
    }

    @Test
    void activationHoldArmsOnlyWhileVIsHeld() throws Exception {
        start("{\"requireActivationHold\": true}");
        join(5);
        // With the hold required and V up, the first fall places nothing.
        assertEquals(Set.of(), fall());

        join(5);
        // Held down for the whole second fall, V lets the water be placed.
        key(1).setDown(true);
        assertEquals(Set.of(WATER_ON_FLOOR), fall());

        // Third run: V stays held until slot 5 is selected, then is released; the next tick goes
        // back to slot 0, and the rest of the fall places nothing.
        join(5);
        tickUntilSelected(5);
        key(1).setDown(false);
        client.tick();
        assertEquals(0, player.getInventory().getSelectedSlot());
        assertEquals(Set.of(), fall());
    }

    @Test
    void screenOpenedMidFallRestoresSlotAndLayout() throws Exception {
        start("{}");
        join(20);
        // Waits until the bucket has been swapped into slot 1 and selected. One tick with the
        // screen open then restores slot 0 and puts the bucket back at 20, leaving 1 empty.
        tickUntilSelected(1);

        client.screen = new Screen();
        client.tick();

        assertEquals(0, player.getInventory().getSelectedSlot());
        assertTrue(player.getInventory().getItem(20).is(Items.WATER_BUCKET));
        assertTrue(player.getInventory().getItem(1).isEmpty());
    }

    @Test
    void loggingInOrOutClearsASequenceWithoutTouchingTheInventory() throws Exception {
        start("{}");
        // Posts each event on the game bus in turn, each after a fresh join with the bucket in
        // slot 20.
        for (Event event : List.<Event>of(new ClientPlayerNetworkEvent.LoggingIn(), new ClientPlayerNetworkEvent.LoggingOut())) {
            join(20);
            tickUntilSelected(1);
            NeoForge.EVENT_BUS.post(event);
            // A sequence still under way would abort on the screen and swap the bucket back.
            client.screen = new Screen();
            client.tick();
            client.tick();

            // Slot 1 stays selected with the bucket in it: the event dropped the sequence without
            // reversing the swap, so the screen found nothing to abort.
            assertEquals(1, player.getInventory().getSelectedSlot());
            assertTrue(player.getInventory().getItem(1).is(Items.WATER_BUCKET));
            // Cleared so the next round starts without a screen.
            client.screen = null;
        }
    }

    @Test
    void bucketSearchPrefersTheHotbarThenTheFirstInventoryBucket() throws Exception {
        start("{}");
        join(12);
        Inventory inventory = player.getInventory();
        inventory.setItem(30, new ItemStack(Items.WATER_BUCKET));
        NeoForgeWaterClutchRuntime runtime = new NeoForgeWaterClutchRuntime(client);

        assertNull(runtime.findWaterBucket(false));
        BucketPlan plan = runtime.findWaterBucket(true);
        assertEquals(List.of(12, 12, 1, true),
                List.of(plan.inventoryIndex(), plan.screenSlot(), plan.hotbarSlot(), plan.requiresSwap()));

        inventory.setItem(7, new ItemStack(Items.WATER_BUCKET));
        plan = runtime.findWaterBucket(false);
        assertEquals(List.of(7, 7, -1, false),
                List.of(plan.inventoryIndex(), plan.hotbarSlot(), plan.screenSlot(), plan.requiresSwap()));
    }

    @Test
    void swapSlotIsAnEmptyOneBesideTheSelectedElseTheNextWithWrapAround() throws Exception {
        start("{}");
        join(12);
        Inventory inventory = player.getInventory();
        for (int slot = 0; slot < 9; slot++) {
            inventory.setItem(slot, slot == 3 || slot == 6 ? ItemStack.EMPTY : new ItemStack(new Item("stone")));
        }
        inventory.setSelectedSlot(3);
        NeoForgeWaterClutchRuntime runtime = new NeoForgeWaterClutchRuntime(client);
        assertEquals(6, runtime.findWaterBucket(true).hotbarSlot());

        inventory.setItem(6, new ItemStack(new Item("stone")));
        assertEquals(4, runtime.findWaterBucket(true).hotbarSlot());

        inventory.setSelectedSlot(8);
        inventory.setItem(3, new ItemStack(new Item("stone")));
        assertEquals(0, runtime.findWaterBucket(true).hotbarSlot());
    }

    /** Writes the config file, then does FML's part: the mod bus, the @Mod class, key registration. */
    private void start(String configJson) throws Exception {
        // Written, and FMLPaths pointed at the folder, before the mod is built, so the mod finds
        // this test's options.
        Files.writeString(configDir.resolve("waterclutch.json"), configJson);
        FMLPaths.CONFIGDIR.set(configDir);
        client = Minecraft.restart();
        // A new mod bus for every start, so each construction registers onto a bus of its own.
        IEventBus modBus = BusBuilder.builder().build();
        new NeoForgeWaterClutchClient(modBus, new ModContainer());
        registration = modBus.post(new RegisterKeyMappingsEvent());
    }

    private KeyMapping key(int index) {
        // 0 is the toggle key and 1 the activation key, in registration order.
        return registration.keyMappings().get(index);
    }

    /** A floor whose top is at y 64, the player 30 blocks above it, stone in slot 0 and a water bucket. */
    private void join(int bucketSlot) {
        ClientLevel level = new ClientLevel();
        level.addSolid(new BlockPos(0, 63, 0));
        player = new LocalPlayer(0.5D, 94.0D, 0.5D);
        player.getInventory().setItem(0, new ItemStack(new Item("stone")));
        player.getInventory().setItem(bucketSlot, new ItemStack(Items.WATER_BUCKET));
        client.joinWorld(level, player);
    }

    private void tickUntilSelected(int slot) {
        // At most 300 ticks; the assertion fails the test if the slot is never selected, and
        // asking for the slot already selected returns at once.
        for (int tick = 0; tick < 300 && player.getInventory().getSelectedSlot() != slot; tick++) {
            client.tick();
        }
        assertEquals(slot, player.getInventory().getSelectedSlot());
    }

    /** Ticks until the player has stood on the ground for 20 ticks; gives the water seen before landing. */
    private Set<BlockPos> fall() {
        // Records water before each tick until the first tick on the ground, so the set holds what
        // was placed before landing and not what the pickup removes afterwards.
        Set<BlockPos> waterBeforeLanding = new HashSet<>();
        for (int tick = 0, groundTicks = 0; tick < 300 && groundTicks < 20; tick++) {
            if (groundTicks == 0) {
                waterBeforeLanding.addAll(client.level.waterBlocks());
            }
            client.tick();
            groundTicks += player.onGround ? 1 : 0;
        }
        assertTrue(player.onGround);
        return waterBeforeLanding;
    }
}
