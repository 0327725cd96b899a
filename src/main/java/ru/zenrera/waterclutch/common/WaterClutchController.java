/*
 * Per-tick state machine that moves a falling player through bucket switch, water placement and
 * water pickup. Each tick reads the player and world through WaterClutchRuntime, checks abort
 * conditions, turns the view downward, counts down a delay and runs the handler for the current
 * stage. Its stage, counters, remembered slot, bucket plan and block positions live in fields that
 * reset clears, and reset restores the hotbar slot and inventory layout. Delays come from the
 * config in milliseconds and are converted to ticks and shortened when impact is near.
 */
package ru.zenrera.waterclutch.common;

import java.util.concurrent.ThreadLocalRandom;

public final class WaterClutchController {
    /**
     * After twelve pickup interactions that don't leave water removed, a status message is sent
     * and the sequence is abandoned.
     */
    private static final int MAX_PICKUP_ATTEMPTS = 12;
    /**
     * Up to four one-tick retries while the placed water is not yet reported at its position; the
     * fifth miss abandons the sequence.
     */
    private static final int MAX_PICKUP_SYNC_MISSES = 4;
    /**
     * Hard cap on the ticks an active sequence may run, counted from tryStart.
     */
    private static final int MAX_SEQUENCE_TICKS = 40;
    /**
     * At or below this many estimated ticks to impact, placement ignores the remaining delay and
     * the pitch check.
     */
    private static final double EMERGENCY_TICKS_UNTIL_IMPACT = 1.35D;
    private static final double MIN_DAMAGING_FALL_DISTANCE = 3.0D;
    private static final double FALL_DISTANCE_EPSILON = 0.001D;
    /**
     * Placement accepts a pitch up to this many degrees short of the target.
     */
    private static final float PITCH_MARGIN = 10.0F;

    private Stage stage = Stage.IDLE;
    private int actionDelayTicks;
    private int totalSequenceTicks;
    private int pickupAttempts;
    private int pickupSyncMisses;
    /**
     * -1 means none recorded; isValidHotbarSlot rejects it, so reset skips the reselect.
     */
    private int previousSelectedSlot = -1;
    private BucketPlan bucketPlan;
    private BlockPos3 supportBlockPos;
    private BlockPos3 placedWaterPos;

    /**
     * Order per tick: readiness, a start attempt while idle, abort checks, timeout, look down,
     * delay countdown, stage handler. Because the countdown runs before the handler, a delay of 2
     * set on one tick lets the handler act two ticks later.
     */
    public void tick(WaterClutchRuntime runtime, WaterClutchConfig config, boolean activationHeld) {
        if (runtime == null || !runtime.isReady()) {
            // With a null runtime, reset only clears fields and touches no inventory.
            reset(null, false, false);
            return;
        }

        ClutchPlayer player = runtime.getPlayer();
        if (stage == Stage.IDLE) {
            if (config.enabled) {
                tryStart(runtime, player, config, activationHeld);
            }
            return;
        }

        // Abort and timeout restore both slot and layout, whatever the restore options say.
        if (shouldAbort(runtime, player, config, activationHeld)) {
            reset(runtime, true, true);
            return;
        }

        totalSequenceTicks++;
        if (totalSequenceTicks > MAX_SEQUENCE_TICKS) {
            reset(runtime, true, true);
            return;
        }

        // Runs on every active tick, so pitch climbs by pitchStepPerTick until placement checks
        // it.
        lookDown(player, config);
        if (actionDelayTicks > 0) {
            actionDelayTicks--;
        }

        switch (stage) {
            case WAIT_SWITCH:
                handleWaitSwitch(runtime, player, config);
                break;
            case WAIT_PLACE:
                handleWaitPlace(runtime, player, config);
                break;
            case WAIT_PICKUP:
                handleWaitPickup(runtime, player, config);
                break;
            default:
                break;
        }
    }

    /**
     * The layout is restored before the slot is reselected, and only when the plan moved the
     * bucket; the fields are cleared even when the runtime is unavailable.
     */
    public void reset(WaterClutchRuntime runtime, boolean restoreSelection, boolean restoreInventoryLayout) {
        if (runtime != null && runtime.isReady()) {
            if (restoreInventoryLayout && bucketPlan != null && bucketPlan.requiresSwap()) {
                runtime.restoreBucketLayout(bucketPlan);
            }
            if (restoreSelection && isValidHotbarSlot(previousSelectedSlot)) {
                runtime.selectHotbarSlot(previousSelectedSlot);
            }
        }

        stage = Stage.IDLE;
        actionDelayTicks = 0;
        totalSequenceTicks = 0;
        pickupAttempts = 0;
        pickupSyncMisses = 0;
        previousSelectedSlot = -1;
        bucketPlan = null;
        supportBlockPos = null;
        placedWaterPos = null;
    }

    private void tryStart(WaterClutchRuntime runtime, ClutchPlayer player, WaterClutchConfig config,
            boolean activationHeld) {
        if (!canOperate(player, config, activationHeld)) {
            return;
        }

        GroundTarget groundTarget = runtime.findGroundTarget(config.maxGroundScanDistance);
        if (groundTarget == null) {
            return;
        }

        // Example: fall distance 1.5 plus 2.0 to the ground gives 3.5. The trigger is the configured
        // minimum, but never a fall of 3.001 or less, which does no damage.
        double projectedFallDistance = player.getFallDistance() + groundTarget.distanceToGround();
        double triggerFallDistance = Math.max(config.minimumFallDistance, MIN_DAMAGING_FALL_DISTANCE + FALL_DISTANCE_EPSILON);
        if (projectedFallDistance <= triggerFallDistance) {
            return;
        }

        // Example: switch max 120 ms is 3 ticks and place max 180 ms is 4 ticks, so prepBudget is
        // 9. The sequence arms when within activationDistance or impact is estimated within 9
        // ticks.
        double ticksUntilImpact = estimateTicksUntilImpact(player, groundTarget.distanceToGround());
        int prepBudget = maxDelayTicks(config.switchDelayMaxMs)
                + maxDelayTicks(config.placeDelayMaxMs)
                + 2;
        boolean shouldArm = groundTarget.distanceToGround() <= config.activationDistance
                || ticksUntilImpact <= prepBudget;
        if (!shouldArm) {
            return;
        }

        BucketPlan nextBucketPlan = runtime.findWaterBucket(config.allowInventoryHotbarSwap);
        if (nextBucketPlan == null) {
            return;
        }

        // Recorded before any swap or selection so reset can return to it.
        previousSelectedSlot = player.getSelectedHotbarSlot();
        bucketPlan = nextBucketPlan;
        supportBlockPos = groundTarget.supportBlockPos();
        placedWaterPos = null;
        totalSequenceTicks = 0;
        pickupAttempts = 0;

        // The swap happens before the switch delay; if it fails the sequence is undone at once.
        if (nextBucketPlan.requiresSwap() && !runtime.prepareBucket(nextBucketPlan)) {
            reset(runtime, true, true);
            return;
        }

        // Keeps two ticks in reserve. Example: 5.6 ticks to impact gives floor 5 minus 2, so at
        // most 3 ticks of switch delay, and 0 when the budget is spent.
        int emergencyBudget = Math.max(0, (int) Math.floor(ticksUntilImpact) - 2);
        actionDelayTicks = randomDelayTicks(config.switchDelayMinMs, config.switchDelayMaxMs, emergencyBudget);
        stage = Stage.WAIT_SWITCH;
    }

    private void handleWaitSwitch(WaterClutchRuntime runtime, ClutchPlayer player, WaterClutchConfig config) {
        if (actionDelayTicks > 0) {
            return;
        }

        if (bucketPlan == null || !isValidHotbarSlot(bucketPlan.hotbarSlot())
                || !runtime.selectHotbarSlot(bucketPlan.hotbarSlot())) {
            reset(runtime, true, true);
            return;
        }

        // Without a fresh ground target the budget is 0, so the place delay becomes 0.
        GroundTarget groundTarget = runtime.findGroundTarget(config.maxGroundScanDistance);
        int emergencyBudget = groundTarget == null
                ? 0
                : Math.max(0, (int) Math.floor(estimateTicksUntilImpact(player, groundTarget.distanceToGround())) - 1);
        actionDelayTicks = randomDelayTicks(config.placeDelayMinMs, config.placeDelayMaxMs, emergencyBudget);
        stage = Stage.WAIT_PLACE;
    }

    /**
     * Rescans the ground each tick and updates supportBlockPos, so a changing landing spot is
     * followed. Reach is checked first, even in an emergency; a failed interact keeps the stage
     * for a retry next tick.
     */
    private void handleWaitPlace(WaterClutchRuntime runtime, ClutchPlayer player, WaterClutchConfig config) {
        GroundTarget groundTarget = runtime.findGroundTarget(config.maxGroundScanDistance);
        if (groundTarget == null) {
            reset(runtime, true, true);
            return;
        }

        supportBlockPos = groundTarget.supportBlockPos();
        double ticksUntilImpact = estimateTicksUntilImpact(player, groundTarget.distanceToGround());
        boolean emergency = ticksUntilImpact <= EMERGENCY_TICKS_UNTIL_IMPACT;
        boolean lookedDown = player.getPitch() >= config.targetPitch - PITCH_MARGIN;
        boolean readyByDistance = groundTarget.distanceToGround() <= config.placeDistance;
        // Reach is 4.5, or 5.0 in creative, plus 0.25.
        boolean withinReach = groundTarget.eyeDistance() <= getReachDistance(player) + 0.25D;

        if (!withinReach) {
            return;
        }
        if (actionDelayTicks > 0 && !emergency) {
            return;
        }
        if ((readyByDistance || emergency) && (lookedDown || emergency)) {
            if (!runtime.interact(InteractionTarget.forPlacement(groundTarget.supportBlockPos()))) {
                return;
            }
            // The water is expected in the block above the support, and the pickup stage watches
            // that position.
            placedWaterPos = groundTarget.supportBlockPos().up();
            // The pickup delay is capped at 6 ticks whatever the config says.
            actionDelayTicks = randomDelayTicks(config.pickupDelayMinMs, config.pickupDelayMaxMs, 6);
            stage = Stage.WAIT_PICKUP;
            pickupAttempts = 0;
            pickupSyncMisses = 0;
        }
    }

    /**
     * Runs after placement. The hand must still hold a bucket, and pickup waits until the player
     * is stable and the delay has run out. Missing water is retried for a short time, and each
     * pickup attempt counts toward MAX_PICKUP_ATTEMPTS.
     */
    private void handleWaitPickup(WaterClutchRuntime runtime, ClutchPlayer player, WaterClutchConfig config) {
        if (placedWaterPos == null) {
            reset(runtime, true, true);
            return;
        }

        boolean waterPresent = runtime.isWaterAt(placedWaterPos);
        boolean holdingBucket = player.getMainHandItem() == ItemKind.BUCKET
                || player.getMainHandItem() == ItemKind.WATER_BUCKET;
        if (!holdingBucket) {
            reset(runtime, true, true);
            return;
        }

        // Water gone while holding a full bucket means the pickup already worked, so this is the
        // normal finish and uses the config's restore options.
        if (!waterPresent && player.getMainHandItem() == ItemKind.WATER_BUCKET) {
            reset(runtime, config.restorePreviousSlot, config.restoreInventoryLayout);
            return;
        }

        // Stable means on ground, in water, or vertical velocity above -0.1.
        boolean stableEnough = player.isOnGround()
                || player.isTouchingWater()
                || player.getVelocityY() > -0.1D;
        if (!stableEnough) {
            return;
        }
        if (actionDelayTicks > 0) {
            return;
        }
        if (!waterPresent) {
            pickupSyncMisses++;
            if (pickupSyncMisses <= MAX_PICKUP_SYNC_MISSES) {
                actionDelayTicks = 1;
                return;
            }
            reset(runtime, true, true);
            return;
        }
        pickupSyncMisses = 0;
        pickupAttempts++;
        if (pickupAttempts > MAX_PICKUP_ATTEMPTS) {
            runtime.sendStatusMessage("message.waterclutch.pickup_failed");
            reset(runtime, true, true);
            return;
        }

        // A false interact changes nothing and, with the delay at 0, is retried next tick. A
        // success that leaves the bucket empty and the water present retries after one tick;
        // otherwise the sequence finishes.
        if (runtime.interact(pickupTargetForAttempt())) {
            if (player.getMainHandItem() != ItemKind.WATER_BUCKET && runtime.isWaterAt(placedWaterPos)) {
                actionDelayTicks = 1;
            } else {
                reset(runtime, config.restorePreviousSlot, config.restoreInventoryLayout);
            }
        }
    }

    /**
     * pickupAttempts is already incremented, so attempt 1 hits the water centre, attempt 2 the
     * support top if one is known, and attempt 3 the inside point; then the cycle repeats.
     */
    private InteractionTarget pickupTargetForAttempt() {
        int attemptPattern = pickupAttempts % 3;
        if (attemptPattern == 1) {
            return InteractionTarget.forPickup(placedWaterPos);
        }
        if (attemptPattern == 2 && supportBlockPos != null) {
            return InteractionTarget.forPlacement(supportBlockPos);
        }
        return InteractionTarget.forPickupInside(placedWaterPos);
    }

    /**
     * In the pickup stage, landing, touching water and releasing the activation hold no longer
     * abort. An open screen, a disabled config, death, creative flight, a vehicle, climbing,
     * gliding or riptide abort at any stage.
     */
    private boolean shouldAbort(WaterClutchRuntime runtime, ClutchPlayer player, WaterClutchConfig config,
            boolean activationHeld) {
        if (runtime.hasOpenScreen()) {
            return true;
        }
        // Landing only aborts the sequence before the pickup stage.
        if (player.isOnGround() && stage != Stage.WAIT_PICKUP) {
            return true;
        }
        if (!config.enabled || !player.isAlive() || player.isCreativeFlying()) {
            return true;
        }
        if (player.hasVehicle() || player.isClimbing() || player.isFallFlying() || player.isUsingRiptide()) {
            return true;
        }
        if (player.isTouchingWater() && stage != Stage.WAIT_PICKUP) {
            return true;
        }
        return config.requireActivationHold && stage != Stage.WAIT_PICKUP && !activationHeld;
    }

    private boolean canOperate(ClutchPlayer player, WaterClutchConfig config, boolean activationHeld) {
        if (config.requireActivationHold && !activationHeld) {
            return false;
        }
        if (!player.isAlive() || player.isOnGround() || player.isTouchingWater() || player.hasVehicle()) {
            return false;
        }
        if (player.isClimbing() || player.isFallFlying() || player.isUsingRiptide() || player.isHoldingOntoLadder()) {
            return false;
        }
        // The player must already be descending faster than 0.18 per tick.
        return player.getVelocityY() < -0.18D;
    }

    /**
     * Example: pitch 40, step 24, target 86 gives 64, then 86. A pitch already at or past the
     * target is left alone.
     */
    private void lookDown(ClutchPlayer player, WaterClutchConfig config) {
        float currentPitch = player.getPitch();
        if (currentPitch >= config.targetPitch) {
            return;
        }
        float nextPitch = Math.min(config.targetPitch, currentPitch + config.pitchStepPerTick);
        player.setPitch(nextPitch);
    }

    /**
     * Adds 0.08 to the current downward speed and never uses less than 0.12. Example: vy -0.5
     * gives 0.58, and 2.9 to the ground gives 5 ticks.
     */
    private double estimateTicksUntilImpact(ClutchPlayer player, double distanceToGround) {
        double downwardSpeed = Math.max(0.12D, -player.getVelocityY() + 0.08D);
        return distanceToGround / downwardSpeed;
    }

    private double getReachDistance(ClutchPlayer player) {
        return player.isCreativeMode() ? 5.0D : 4.5D;
    }

    /**
     * Rounds up to 50 ms ticks, at least 1; example 120 ms gives 3.
     */
    private int maxDelayTicks(int maxDelayMs) {
        return Math.max(1, (int) Math.ceil(maxDelayMs / 50.0D));
    }

    /**
     * nextInt excludes its upper bound, hence the +1. A budget of 0 or less forces 0 ticks;
     * otherwise the random delay is capped by the budget.
     */
    private int randomDelayTicks(int minDelayMs, int maxDelayMs, int emergencyBudgetTicks) {
        int delayMs;
        if (maxDelayMs <= minDelayMs) {
            delayMs = minDelayMs;
        } else {
            delayMs = ThreadLocalRandom.current().nextInt(minDelayMs, maxDelayMs + 1);
        }
        int ticks = Math.max(0, (int) Math.ceil(delayMs / 50.0D));
        if (emergencyBudgetTicks <= 0) {
            return 0;
        }
        return Math.min(ticks, emergencyBudgetTicks);
    }

    private static boolean isValidHotbarSlot(int slot) {
        // Hotbar slots are 0 through 8.
        return slot >= 0 && slot < 9;
    }

    /**
     * IDLE moves to WAIT_SWITCH, then WAIT_PLACE, then WAIT_PICKUP; reset returns to IDLE from any
     * stage.
     */
    private enum Stage {
        IDLE,
        WAIT_SWITCH,
        WAIT_PLACE,
        WAIT_PICKUP
    }
}
