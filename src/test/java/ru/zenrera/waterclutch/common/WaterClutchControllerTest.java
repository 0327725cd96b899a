/*
 * Calls WaterClutchController.tick directly against ScriptedGame, which is both the runtime and
 * the player. Each test sets the distance, speed, fall and water state by hand, then checks the
 * selected slot and a log of the selects, placements, pickups and messages the controller asked
 * for. Before every test all delays are set to zero; a test that needs a delay sets it again
 * itself.
 */
package ru.zenrera.waterclutch.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Branches the stand-in game cannot reach on cue, driven through a scripted runtime: the player
 * hangs where the test puts it, and delays are zero unless a test sets them.
 */
class WaterClutchControllerTest {
    /**
     * JUnit makes a new instance per test, so each test starts with a fresh controller, a default
     * config and a game holding slot 0.
     */
    private final WaterClutchController controller = new WaterClutchController();
    private final WaterClutchConfig config = new WaterClutchConfig();
    private final ScriptedGame game = new ScriptedGame();

    @BeforeEach
    void noDelays() {
        // The chained assignment zeroes max first, then min, leaving each range at exactly 0 ms.
        config.switchDelayMaxMs = config.switchDelayMinMs = 0;
        config.placeDelayMaxMs = config.placeDelayMinMs = 0;
        config.pickupDelayMaxMs = config.pickupDelayMinMs = 0;
    }

    @Test
    void armsOnlyAboveTheDamagingAndTheConfiguredFall() {
        // A 2.9-block drop with no fall so far must not arm, so the slot stays 0.
        game.distance = 2.9D;
        ticks(2);
        assertEquals(0, game.selected);

        // With a 10-block minimum and the same 3.5-block drop, a fall distance of 5 must stay
        // unarmed, while 7 must arm and switch to the bucket in slot 5 within two ticks.
        config.minimumFallDistance = 10.0D;
        game.distance = 3.5D;
        game.fallDistance = 5.0D;
        ticks(2);
        assertEquals(0, game.selected);

        game.fallDistance = 7.0D;
        ticks(2);
        assertEquals(5, game.selected);
    }

    @Test
    void emergencyPlacementSkipsDelayAndPitchButNotReach() {
        // A 500 ms place delay and a 5-degree pitch step starting from 0 would normally hold
        // placement back; the close, fast fall set below must place at once.
        config.placeDelayMinMs = config.placeDelayMaxMs = 500;
        config.pitchStepPerTick = 5.0F;
        game.distance = 4.0D;
        game.velocityY = -0.5D;
        ticks(2);
        assertEquals(5, game.selected);

        game.distance = 1.0D;
        game.velocityY = -1.0D;
        // eyeOffset 3 makes the eye distance 1 + 1.62 + 3 = 5.62, out of reach, so only the select
        // is logged; with 0 it is 2.62 and the place follows on the next tick.
        game.eyeOffset = 3.0D;
        ticks(1);
        assertEquals(List.of("select 5"), game.log);

        game.eyeOffset = 0.0D;
        ticks(1);
        assertEquals("place at 64.0", game.log.get(1));
    }

    @Test
    void sequenceGivesUpAfterFortyTicks() {
        // eyeOffset 10 keeps the target far out of reach, so the bucket stays selected through 41
        // ticks and the 42nd gives up and selects slot 0.
        game.distance = 4.0D;
        game.velocityY = -0.5D;
        game.eyeOffset = 10.0D;
        ticks(41);
        assertEquals(5, game.selected);
        ticks(1);
        assertEquals(0, game.selected);
    }

    @Test
    void missingWaterIsRetriedFourTimesThenGivenUp() {
        // The placed water vanishes at once; four landed ticks keep slot 5, and the fifth gives up
        // and selects 0 with no pickup in the log.
        placeWaterThenLand(false);
        ticks(4);
        assertEquals(5, game.selected);
        ticks(1);
        assertEquals(List.of("select 5", "place at 64.0", "select 0"), game.log);

        // In the second round the water shows up on the fifth landed tick instead, and that single
        // tick both refills the bucket and restores slot 0.
        placeWaterThenLand(false);
        ticks(4);
        game.water = true;
        ticks(1);
        assertEquals(ItemKind.WATER_BUCKET, game.bucket);
        assertEquals(0, game.selected);
    }

    @Test
    void twelveFailedPickupsShowTheMessageAndRestore() {
        // The water stays, but every pickup fails. Log entries 2 to 4 show the aim cycling through
        // heights 64.5, 64.0 and 64.25. After 12 failed ticks, the 13th logs the message at index
        // 14 and returns to slot 0.
        game.pickupWorks = false;
        placeWaterThenLand(true);
        ticks(12);
        assertEquals(List.of("pick up at 64.5", "pick up at 64.0", "pick up at 64.25"), game.log.subList(2, 5));
        assertEquals(5, game.selected);
        ticks(1);
        assertEquals("message message.waterclutch.pickup_failed", game.log.get(14));
        assertEquals(0, game.selected);
    }

    /** Arms, switches and places in three ticks; the water stays only when waterStays. */
    private void placeWaterThenLand(boolean waterStays) {
        game.log.clear();
        game.bucket = ItemKind.WATER_BUCKET;
        game.distance = 2.5D;
        game.velocityY = -0.5D;
        game.fallDistance = 10.0D;
        game.pitch = 90.0F;
        game.onGround = false;
        game.waterStays = waterStays;
        ticks(3);
        assertEquals("place at 64.0", game.log.get(1));
        game.onGround = true;
    }

    private void ticks(int count) {
        // Each call is one controller tick; the third argument stays false in every test.
        for (int i = 0; i < count; i++) {
            controller.tick(game, config, false);
        }
    }

    /** Hangs in the air above a support at (0, 63, 0), with a water bucket in hotbar slot 5. */
    private static final class ScriptedGame implements WaterClutchRuntime, ClutchPlayer {
        private final List<String> log = new ArrayList<>();
        private double distance = 10.0D;
        private double eyeOffset;
        private double velocityY = -1.0D;
        private double fallDistance;
        private float pitch;
        private boolean onGround;
        private boolean water;
        private boolean waterStays;
        private boolean pickupWorks = true;
        private int selected;
        private ItemKind bucket = ItemKind.WATER_BUCKET;

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public boolean hasOpenScreen() {
            return false;
        }

        @Override
        public ClutchPlayer getPlayer() {
            return this;
        }

        @Override
        public GroundTarget findGroundTarget(double maxDistance) {
            // The second distance adds the 1.62-block standing eye height and eyeOffset to the
            // feet distance, letting tests move the eye out of reach without changing the drop.
            return new GroundTarget(distance, distance + 1.62D + eyeOffset, new BlockPos3(0, 63, 0));
        }

        @Override
        public BucketPlan findWaterBucket(boolean allowInventoryHotbarSwap) {
            // Returns the same plan on every call, whatever the swap setting: the bucket already
            // in hotbar slot 5, needing no swap.
            return new BucketPlan(5, 5, -1, false);
        }

        @Override
        public boolean prepareBucket(BucketPlan plan) {
            return true;
        }

        @Override
        public boolean selectHotbarSlot(int slot) {
            // Only real changes are logged, so a request for the slot already held leaves no
            // trace.
            if (slot != selected) {
                log.add("select " + slot);
            }
            selected = slot;
            return true;
        }

        @Override
        public void restoreBucketLayout(BucketPlan plan) {
            log.add("restore layout");
        }

        @Override
        public boolean interact(InteractionTarget target) {
            // The result depends on the held item. A full bucket places the water, logs the hit
            // height, empties the bucket and leaves water only when waterStays is set. Anything
            // else counts as a pickup, which is logged first and succeeds only when pickupWorks is
            // set and water is present.
            if (getMainHandItem() == ItemKind.WATER_BUCKET) {
                log.add("place at " + target.hitPos().y());
                bucket = ItemKind.BUCKET;
                water = waterStays;
                return true;
            }
            log.add("pick up at " + target.hitPos().y());
            if (!pickupWorks || !water) {
                return false;
            }
            bucket = ItemKind.WATER_BUCKET;
            water = false;
            return true;
        }

        @Override
        public boolean isWaterAt(BlockPos3 pos) {
            // Water can only exist at y 64, the block above the support at 63.
            return water && pos.y() == 64;
        }

        @Override
        public void sendStatusMessage(String translationKey) {
            log.add("message " + translationKey);
        }

        @Override
        public boolean isAlive() {
            return true;
        }

        @Override
        public boolean isOnGround() {
            return onGround;
        }

        @Override
        public boolean isTouchingWater() {
            return false;
        }

        @Override
        public boolean hasVehicle() {
            return false;
        }

        @Override
        public boolean isClimbing() {
            return false;
        }

        @Override
        public boolean isFallFlying() {
            return false;
        }

        @Override
        public boolean isUsingRiptide() {
            return false;
        }

        @Override
        public boolean isHoldingOntoLadder() {
            return false;
        }

        @Override
        public boolean isCreativeMode() {
            return false;
        }

        @Override
        public boolean isCreativeFlying() {
            return false;
        }

        @Override
        public double getFallDistance() {
            return fallDistance;
        }

        @Override
        public double getVelocityY() {
            return velocityY;
        }

        @Override
        public float getPitch() {
            return pitch;
        }

        @Override
        public void setPitch(float pitch) {
            this.pitch = pitch;
        }

        @Override
        public int getSelectedHotbarSlot() {
            return selected;
        }

        @Override
        public ItemKind getMainHandItem() {
            // The bucket is in hand only while slot 5 is selected; any other slot holds something
            // else.
            return selected == 5 ? bucket : ItemKind.OTHER;
        }
    }
}
