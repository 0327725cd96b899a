/*
 * Runs the mod outside a real game. It checks the loader name, the height above the floor, the
 * bucket slot and the optional G and V flags. It then starts the mod through FabricGame or
 * NeoForgeGame and drops a player onto a floor whose top is at y 64. Both Game classes do the same
 * steps through their loader's API, and the calls must come in the order start, join, tick
 * repeatedly, leave. Each tick yields a State snapshot, which main prints as one line and folds
 * into the water, landing and message tallies reported at the end.
 */
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import ru.zenrera.waterclutch.neoforge.NeoForgeWaterClutchClient;

/**
 * Plays the game's part, through the stand-ins in stubs/: starts the mod as the chosen loader does,
 * lets the player fall onto a stand-in floor whose top is at y 64 and prints what the mod does.
 */
public final class WaterClutchExample {
    /**
     * Printed for any argument that fails parsing or the range check; the slot range 0 to 35
     * matches the slots that tick() scans for the bucket.
     */
    private static final String USAGE = "usage: <fabric|neoforge> <height> <bucketSlot 0-35> [G] [V]";
    /**
     * The floor blocks sit at y 63, so their tops are at 64; the player's feet start at FLOOR_TOP
     * plus height, e.g. height 30 gives y 94.
     */
    private static final int FLOOR_TOP = 64;

    public static void main(String[] args) throws Exception {
        Game game = null;
        int height = 0;
        int bucketSlot = -1;
        List<String> flags = List.of();
        // A missing argument throws ArrayIndexOutOfBoundsException and a non-number throws
        // NumberFormatException; both are RuntimeExceptions, so either one ends in the usage line,
        // just as an unknown loader name does through the null game.
        try {
            game = args[0].equals("fabric") ? new FabricGame() : args[0].equals("neoforge") ? new NeoForgeGame() : null;
            height = Integer.parseInt(args[1]);
            bucketSlot = Integer.parseInt(args[2]);
            flags = List.of(args).subList(3, args.length);
        } catch (RuntimeException exception) {
            game = null;
        }
        // Rejects a height below 1, a slot outside 0 to 35 and any flag other than G or V;
        // containsAll lets a flag repeat, so "G G" passes and still counts as a single press.
        if (game == null || height < 1 || bucketSlot < 0 || bucketSlot > 35
                || !List.of("G", "V").containsAll(flags)) {
            System.out.println(USAGE);
            return;
        }

        // The event bus logs through Log4j, which has no backend here: its simple logger will do.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        // start must come first, because join presses the keys the mod registered there.
        game.start().forEach(key -> System.out.println("key " + key));
        // G presses the toggle key once before the first tick, and V holds the activation key down
        // for the whole run.
        game.join(FLOOR_TOP + height, bucketSlot, flags.contains("G"), flags.contains("V"));

        // The TreeSet keeps every position seen over all ticks once and in sorted order, even
        // after the water has been taken away again.
        Set<String> waterPlaced = new TreeSet<>();
        State state = null;
        // Null until the first tick on the ground, then fixed at that tick's fall distance; it
        // stays null if the player never lands.
        Double fallOnLanding = null;
        int messagesShown = 0;
        int groundTicks = 0;
        // Stops after 300 ticks or once the player has been on the ground for 20 ticks, counted in
        // total rather than in a row.
        for (int tick = 1; tick <= 300 && groundTicks < 20; tick++) {
            state = game.tick();
            waterPlaced.addAll(state.water());
            if (state.onGround()) {
                groundTicks++;
                fallOnLanding = fallOnLanding == null ? state.fallDistance() : fallOnLanding;
            }
            List<String> messages = state.messages();
            // The message list only grows, so only the entries added since the previous tick are
            // printed; e.g. a size going from 1 to 2 prints only the second message.
            String message = messages.size() > messagesShown ? "  " + messages.subList(messagesShown, messages.size()) : "";
            messagesShown = messages.size();
            System.out.printf("tick %3d  y %7.3f  vy %7.3f  fall %6.3f  pitch %5.1f  slot %d  hand %-12s  water %s%s%n",
                    tick, state.y(), state.velocityY(), state.fallDistance(), state.pitch(), state.selectedSlot(),
                    state.mainHand(), state.water(), message);
        }

        // state is the last tick's snapshot, never null because the loop always runs at least
        // once; water still present on that tick means it was not collected.
        System.out.println(waterPlaced.isEmpty() ? "water placed: none"
                : "water placed at " + waterPlaced + ", picked up again: " + state.water().isEmpty());
        System.out.println("fall distance on reaching the ground: "
                + (fallOnLanding == null ? "never reached" : String.format("%.3f", fallOnLanding)));
        System.out.println("selected slot: " + state.selectedSlot() + ", water bucket in slot: " + state.waterBucketSlot());
        game.leave();
    }

    /** What the example asks of the game, whichever loader runs the mod. */
    private interface Game {
        /** Starts the mod and gives a line for each registered key. */
        List<String> start() throws Exception;

        /**
         * feetY is absolute and already includes FLOOR_TOP; pressToggle and holdActivation come
         * from the G and V flags.
         */
        void join(double feetY, int bucketSlot, boolean pressToggle, boolean holdActivation);

        State tick();

        void leave();
    }

    /**
     * One tick's reading of the player and world; water holds the current water positions as
     * strings, and waterBucketSlot is -1 when no slot holds a water bucket.
     */
    private record State(double y, double velocityY, double fallDistance, float pitch, int selectedSlot,
            String mainHand, Set<String> water, boolean onGround, List<String> messages, int waterBucketSlot) {
    }

    /**
     * Turns each position into its toString form in a sorted set, so both loaders' position types
     * print and compare the same way.
     */
    private static Set<String> names(Iterable<?> items) {
        Set<String> names = new TreeSet<>();
        items.forEach(item -> names.add(item.toString()));
        return names;
    }

    private static final class FabricGame implements Game {
        /**
         * Fetched once, when the game object is created, and reused by every call.
         */
        private final class_310 client = class_310.method_1551();
        private class_746 player;

        /** Reads the "client" entrypoint from fabric.mod.json and starts it, as Fabric Loader does. */
        @Override
        public List<String> start() throws Exception {
            String entrypoint;
            try (InputStreamReader reader = new InputStreamReader(
                    WaterClutchExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
                // Takes the first class listed under entrypoints.client; a missing key or an empty
                // array throws out of main.
                entrypoint = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints")
                        .getAsJsonArray("client").get(0).getAsString();
            }
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
            List<String> keys = new ArrayList<>();
            // registered() is one shared list, so every key in it is reported, not only the keys
            // this start added.
            for (class_304 key : KeyBindingHelper.registered()) {
                keys.add(key.getTranslationKey() + " code " + key.getCode() + " category " + key.getCategory());
            }
            return keys;
        }

        @Override
        public void join(double feetY, int bucketSlot, boolean pressToggle, boolean holdActivation) {
            // Lays a 5 by 5 floor of solid blocks at y 63 around the origin; the player at x 0.5,
            // z 0.5 stands over the middle block.
            net.minecraft.World level = new net.minecraft.World();
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    level.addSolid(new class_2338(x, FLOOR_TOP - 1, z));
                }
            }
            player = new class_746(0.5, feetY, 0.5);
            // Slot 0 gets stone so the hand normally holds something else; a bucket slot of 0
            // replaces that stone with the bucket.
            player.method_31548().setStack(0, new class_1799(new net.minecraft.Item("stone")));
            player.method_31548().setStack(bucketSlot, new class_1799(class_1802.field_8705));
            client.joinWorld(level, player);
            if (pressToggle) {
                // Index 0 is the toggle key and index 1 the activation key, in the order the mod
                // registered them; this relies on no other keys being registered first.
                KeyBindingHelper.registered().get(0).press();
            }
            KeyBindingHelper.registered().get(1).setDown(holdActivation);
        }

        @Override
        public State tick() {
            // One client tick moves the player and gives the mod its turn; the snapshot below is
            // read afterwards.
            client.tick();
            int bucketSlot = -1;
            // Scans downward so the last match wins: the result is the lowest slot holding a water
            // bucket, or -1 when there is none.
            for (int slot = 35; slot >= 0; slot--) {
                bucketSlot = player.method_31548().method_5438(slot).method_31574(class_1802.field_8705) ? slot : bucketSlot;
            }
            return new State(player.y, player.velocityY, player.field_6017, player.pitch,
                    player.method_31548().field_7545, player.method_6047().toString(),
                    names(client.field_1687.waterBlocks()), player.onGround,
                    player.actionBarMessages.stream().map(Object::toString).toList(), bucketSlot);
        }

        @Override
        public void leave() {
            client.leaveWorld();
        }
    }

    private static final class NeoForgeGame implements Game {
        private final Minecraft client = Minecraft.getInstance();
        private final List<KeyMapping> keys = new ArrayList<>();
        private LocalPlayer player;

        /** Builds the mod bus, constructs the @Mod class and registers its keys, as FML does. */
        @Override
        public List<String> start() {
            // The mod's constructor registers its listeners on this fresh bus; posting
            // RegisterKeyMappingsEvent afterwards collects the keys that join later presses by
            // index.
            IEventBus modBus = BusBuilder.builder().build();
            new NeoForgeWaterClutchClient(modBus, new ModContainer());
            keys.addAll(modBus.post(new RegisterKeyMappingsEvent()).keyMappings());
            List<String> lines = new ArrayList<>();
            for (KeyMapping key : keys) {
                lines.add(key.getName() + " code " + key.getKeyCode() + " category " + key.getCategory().id());
            }
            return lines;
        }

        @Override
        public void join(double feetY, int bucketSlot, boolean pressToggle, boolean holdActivation) {
            ClientLevel level = new ClientLevel();
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    level.addSolid(new BlockPos(x, FLOOR_TOP - 1, z));
                }
            }
            player = new LocalPlayer(0.5, feetY, 0.5);
            player.getInventory().setItem(0, new ItemStack(new net.minecraft.world.item.Item("stone")));
            player.getInventory().setItem(bucketSlot, new ItemStack(Items.WATER_BUCKET));
            client.joinWorld(level, player);
            if (pressToggle) {
                // keys.get(0) is the toggle key and keys.get(1) the activation key, in the order
                // they were collected during start.
                keys.get(0).press();
            }
            keys.get(1).setDown(holdActivation);
        }

        @Override
        public State tick() {
            client.tick();
            int bucketSlot = -1;
            for (int slot = 35; slot >= 0; slot--) {
                bucketSlot = player.getInventory().getItem(slot).is(Items.WATER_BUCKET) ? slot : bucketSlot;
            }
            return new State(player.y, player.velocityY, player.fallDistance, player.pitch,
                    player.getInventory().getSelectedSlot(), player.getMainHandItem().toString(),
                    names(client.level.waterBlocks()), player.onGround,
                    player.actionBarMessages.stream().map(Object::toString).toList(), bucketSlot);
        }

        @Override
        public void leave() {
            client.leaveWorld();
        }
    }
}
