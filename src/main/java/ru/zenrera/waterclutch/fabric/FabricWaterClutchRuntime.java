/*
 * Implements the controller's game interface on top of the client: readiness checks, a downward
 * ray cast for ground, finding a water bucket, slot selection, block or item use, and water
 * checks. It holds only the client reference, so every answer reflects the live game state at the
 * time of the call. Methods that touch the world check isReady first and return null, false or
 * nothing when it fails. A bucket plan from findWaterBucket is meant to pass through prepareBucket
 * before use. restoreBucketLayout must later get the same plan to undo the swap.
 */
package ru.zenrera.waterclutch.fabric;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2868;
import net.minecraft.class_310;
import net.minecraft.class_3612;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_746;

import ru.zenrera.waterclutch.common.BlockPos3;
import ru.zenrera.waterclutch.common.BucketPlan;
import ru.zenrera.waterclutch.common.ClutchPlayer;
import ru.zenrera.waterclutch.common.GroundTarget;
import ru.zenrera.waterclutch.common.InteractionFace;
import ru.zenrera.waterclutch.common.InteractionTarget;
import ru.zenrera.waterclutch.common.ItemKind;
import ru.zenrera.waterclutch.common.Vec3;
import ru.zenrera.waterclutch.common.WaterClutchRuntime;

public final class FabricWaterClutchRuntime implements WaterClutchRuntime {
    private static final int HOTBAR_SIZE = 9;
    /**
     * Player menu index of hotbar slot 0, so inventory slot 3 maps to menu slot 39.
     */
    private static final int HOTBAR_MENU_OFFSET = 36;

    private final class_310 client;

    public FabricWaterClutchRuntime(class_310 client) {
        this.client = client;
    }

    @Override
    public boolean isReady() {
        return client.field_1724 != null && client.field_1687 != null && client.field_1761 != null;
    }

    @Override
    public boolean hasOpenScreen() {
        return client.field_1755 != null;
    }

    @Override
    public ClutchPlayer getPlayer() {
        // Builds a fresh wrapper around whatever player the client holds at the moment of each
        // call.
        return new FabricClutchPlayer(client.field_1724);
    }

    @Override
    public GroundTarget findGroundTarget(double maxDistance) {
        if (!isReady()) {
            return null;
        }

        class_746 player = client.field_1724;
        // Cast straight down from just above the bottom of the player's bounding box
        class_243 feetPos = new class_243(player.method_23317(), player.method_5829().field_1322 + 0.01, player.method_23321());
        // The end point lies directly below the start, maxDistance lower.
        class_243 rayEnd = feetPos.method_1023(0.0, maxDistance, 0.0);
        class_239 hitResult = client.field_1687.method_17742(new class_3959(
                feetPos,
                rayEnd,
                class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348,
                player
        ));

        // Only a hit that can be treated as a block hit continues; a miss yields null.
        if (hitResult.method_17783() != class_239.class_240.field_1332) {
            return null;
        }

        class_3965 blockHitResult = (class_3965) hitResult;
        // Vertical gap between the cast start and the hit. For example, feet at 70.01 and a hit at
        // 64.0 give 6.01.
        double distanceToGround = feetPos.field_1351 - blockHitResult.method_17784().field_1351;
        // Straight-line distance from the player's eyes to the hit point, which may differ from
        // the vertical gap.
        double eyeDistance = player.method_33571().method_1022(blockHitResult.method_17784());
        // A hit at or above the cast start is not treated as ground below.
        if (distanceToGround <= 0.0) {
            return null;
        }

        return new GroundTarget(distanceToGround, eyeDistance, fromBlockPos(blockHitResult.method_17777()));
    }

    @Override
    public BucketPlan findWaterBucket(boolean allowInventoryHotbarSwap) {
        if (!isReady()) {
            return null;
        }

        class_746 player = client.field_1724;
        class_1661 inventory = player.method_31548();

        // Hotbar buckets win and need no swap, so the menu slot is -1.
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            if (inventory.method_5438(slot).method_31574(class_1802.field_8705)) {
                return new BucketPlan(slot, slot, -1, false);
            }
        }

        // Searches from slot 9 up to the end of the main inventory list; only the first bucket
        // found there is considered.
        for (int slot = HOTBAR_SIZE; slot < inventory.field_7547.size(); slot++) {
            class_1799 stack = inventory.method_5438(slot);
            if (!stack.method_31574(class_1802.field_8705)) {
                continue;
            }

            // With swapping disallowed, a bucket outside the hotbar makes the whole search fail.
            if (!allowInventoryHotbarSwap) {
                return null;
            }

            int hotbarSlot = chooseSwapHotbarSlot(inventory);
            int menuSlot = toMenuSlot(slot);
            // Inventory indexes past 35 have no menu mapping here, so the plan is abandoned.
            if (menuSlot < 0) {
                return null;
            }
            return new BucketPlan(slot, hotbarSlot, menuSlot, true);
        }

        return null;
    }

    @Override
    public boolean prepareBucket(BucketPlan plan) {
        if (!isReady() || plan == null) {
            return false;
        }

        // A hotbar bucket is already in place, so there is nothing to move.
        if (!plan.requiresSwap()) {
            return true;
        }

        // Clicks the bucket's menu slot in the open player menu with the hotbar index as the
        // button and the swap action, moving the bucket into that hotbar slot.
        client.field_1761.method_2906(
                client.field_1724.field_7512.field_7763,
                plan.screenSlot(),
                plan.hotbarSlot(),
                class_1713.field_7791,
                client.field_1724
        );
        // Reports success as soon as the click is sent; the result is not verified.
        return true;
    }

    @Override
    public boolean selectHotbarSlot(int slot) {
        // Also requires a network handler, because the slot change must be sent to the server.
        if (!isReady() || client.method_1562() == null || slot < 0 || slot >= HOTBAR_SIZE) {
            return false;
        }

        // Sets the local selection and sends the change, so client and server agree on the held
        // slot.
        client.field_1724.method_31548().field_7545 = slot;
        client.method_1562().method_52787(new class_2868(slot));
        return true;
    }

    @Override
    public void restoreBucketLayout(BucketPlan plan) {
        if (!isReady() || plan == null || !plan.requiresSwap()) {
            return;
        }

        // Swapping the same pair again puts the items back where they were
        client.field_1761.method_2906(
                client.field_1724.field_7512.field_7763,
                plan.screenSlot(),
                plan.hotbarSlot(),
                class_1713.field_7791,
                client.field_1724
        );
    }

    @Override
    public boolean interact(InteractionTarget target) {
        if (!isReady() || target == null) {
            return false;
        }

        class_746 player = client.field_1724;
        // Turns the controller's target into a block hit at the given point, face and position.
        class_3965 hitResult = new class_3965(
                toMinecraftVec(target.hitPos()),
                toDirection(target.face()),
                toBlockPos(target.blockPos()),
                target.insideBlock()
        );

        // Tries using the main hand on the block first and falls back to plain item use when that
        // is not accepted.
        class_1269 actionResult = client.field_1761.method_2896(player, class_1268.field_5808, hitResult);
        if (!actionResult.method_23665()) {
            actionResult = client.field_1761.method_2919(player, class_1268.field_5808);
        }
        if (!actionResult.method_23665()) {
            return false;
        }

        // The hand swing is shown only after one of the two attempts succeeds.
        player.method_6104(class_1268.field_5808);
        return true;
    }

    @Override
    public boolean isWaterAt(BlockPos3 pos) {
        return isReady() && client.field_1687.method_8316(toBlockPos(pos)).method_39360(class_3612.field_15910);
    }

    @Override
    public void sendStatusMessage(String translationKey) {
        if (client.field_1724 != null) {
            client.field_1724.method_7353(class_2561.method_43471(translationKey), true);
        }
    }

    /**
     * Never picks the selected slot when an empty one exists; the first empty hotbar slot is
     * chosen.
     */
    private int chooseSwapHotbarSlot(class_1661 inventory) {
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            if (slot == inventory.field_7545) {
                continue;
            }
            if (inventory.method_5438(slot).method_7960()) {
                return slot;
            }
        }

        // Without an empty slot, takes the next slot after the selected one, wrapping so that 8
        // gives 0.
        return (inventory.field_7545 + 1) % HOTBAR_SIZE;
    }

    // Hotbar slots follow the main inventory slots in the player menu
    private int toMenuSlot(int inventorySlot) {
        if (inventorySlot >= 0 && inventorySlot < HOTBAR_SIZE) {
            return HOTBAR_MENU_OFFSET + inventorySlot;
        }
        // Main inventory slots 9 to 35 share their index with the menu.
        if (inventorySlot >= HOTBAR_SIZE && inventorySlot < 36) {
            return inventorySlot;
        }
        return -1;
    }

    private BlockPos3 fromBlockPos(class_2338 blockPos) {
        return new BlockPos3(blockPos.method_10263(), blockPos.method_10264(), blockPos.method_10260());
    }

    private class_2338 toBlockPos(BlockPos3 blockPos) {
        return new class_2338(blockPos.x(), blockPos.y(), blockPos.z());
    }

    private class_243 toMinecraftVec(Vec3 vec) {
        return new class_243(vec.x(), vec.y(), vec.z());
    }

    private class_2350 toDirection(InteractionFace face) {
        // Any face not listed here, including UP, falls to the default branch.
        switch (face) {
            case DOWN:
                return class_2350.field_11033;
            case NORTH:
                return class_2350.field_11043;
            case SOUTH:
                return class_2350.field_11035;
            case WEST:
                return class_2350.field_11039;
            case EAST:
                return class_2350.field_11034;
            default:
                return class_2350.field_11036;
        }
    }

    /**
     * A thin view of one player object; each getter reads the live state, so results can change
     * between calls.
     */
    private static final class FabricClutchPlayer implements ClutchPlayer {
        private final class_746 player;

        private FabricClutchPlayer(class_746 player) {
            this.player = player;
        }

        @Override
        public boolean isAlive() {
            return player.method_5805();
        }

        @Override
        public boolean isOnGround() {
            return player.method_24828();
        }

        @Override
        public boolean isTouchingWater() {
            return player.method_5799();
        }

        @Override
        public boolean hasVehicle() {
            return player.method_5765();
        }

        @Override
        public boolean isClimbing() {
            return player.method_6101();
        }

        @Override
        public boolean isFallFlying() {
            return player.method_6128();
        }

        @Override
        public boolean isUsingRiptide() {
            return player.method_6123();
        }

        @Override
        public boolean isHoldingOntoLadder() {
            // Uses the same check as isClimbing, so both always return the same value.
            return player.method_6101();
        }

        @Override
        public boolean isCreativeMode() {
            return player.method_7337();
        }

        @Override
        public boolean isCreativeFlying() {
            // Reports flying only while the player is also in creative mode.
            return player.method_7337() && player.method_31549().field_7479;
        }

        @Override
        public double getFallDistance() {
            return player.field_6017;
        }

        @Override
        public double getVelocityY() {
            return player.method_18798().field_1351;
        }

        @Override
        public float getPitch() {
            return player.method_36455();
        }

        @Override
        public void setPitch(float pitch) {
            // Writes the pitch straight to the client player.
            player.method_36457(pitch);
        }

        @Override
        public int getSelectedHotbarSlot() {
            return player.method_31548().field_7545;
        }

        @Override
        public ItemKind getMainHandItem() {
            // Checks run in order: empty stack, empty bucket, water bucket, then anything else as
            // OTHER.
            class_1799 stack = player.method_6047();
            if (stack.method_7960()) {
                return ItemKind.EMPTY;
            }
            if (stack.method_31574(class_1802.field_8550)) {
                return ItemKind.BUCKET;
            }
            if (stack.method_31574(class_1802.field_8705)) {
                return ItemKind.WATER_BUCKET;
            }
            return ItemKind.OTHER;
        }
    }
}
