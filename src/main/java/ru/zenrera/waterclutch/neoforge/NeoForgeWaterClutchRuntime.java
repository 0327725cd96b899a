/*
 * Adapts the live Minecraft client to the WaterClutchRuntime interface. It finds the ground with a
 * downward raycast, finds a water bucket in the hotbar or main inventory, swaps it into the hotbar
 * with a menu SWAP click, selects a hotbar slot locally and on the server, and uses the held item
 * on a block. The methods that touch the world check isReady first and return null, false or
 * nothing when the player, level or game mode is missing. A BucketPlan from findWaterBucket is
 * applied by prepareBucket and later undone by restoreBucketLayout, which repeats the same swap
 * click.
 */
package ru.zenrera.waterclutch.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import ru.zenrera.waterclutch.common.BlockPos3;
import ru.zenrera.waterclutch.common.BucketPlan;
import ru.zenrera.waterclutch.common.ClutchPlayer;
import ru.zenrera.waterclutch.common.GroundTarget;
import ru.zenrera.waterclutch.common.InteractionFace;
import ru.zenrera.waterclutch.common.InteractionTarget;
import ru.zenrera.waterclutch.common.ItemKind;
import ru.zenrera.waterclutch.common.WaterClutchRuntime;

public final class NeoForgeWaterClutchRuntime implements WaterClutchRuntime {
    /**
     * Hotbar slots are inventory indices 0 to 8; indices 9 to 35 are the main inventory.
     */
    private static final int HOTBAR_SIZE = 9;
    /**
     * In the player inventory menu, hotbar slot 0 is menu slot 36, so hotbar slot 4 maps to 40.
     */
    private static final int HOTBAR_MENU_OFFSET = 36;

    private final Minecraft client;

    public NeoForgeWaterClutchRuntime(Minecraft client) {
        this.client = client;
    }

    @Override
    public boolean isReady() {
        // The game mode is required as well because the clicks and item use go through it.
        return this.client.player != null && this.client.level != null && this.client.gameMode != null;
    }

    @Override
    public boolean hasOpenScreen() {
        return this.client.screen != null;
    }

    @Override
    public ClutchPlayer getPlayer() {
        // Not guarded by isReady; if the player is null, every call on the wrapper throws
        // NullPointerException.
        return new NeoForgeClutchPlayer(this.client.player);
    }

    @Override
    public GroundTarget findGroundTarget(double maxDistance) {
        if (!isReady()) {
            return null;
        }

        var player = this.client.player;
        // The ray starts 0.01 above the bottom of the bounding box at the player's x and z, so a
        // surface level with the feet still lies below the start point.
        Vec3 feet = new Vec3(player.getX(), player.getBoundingBox().minY + 0.01D, player.getZ());
        Vec3 rayEnd = feet.add(0.0D, -maxDistance, 0.0D);
        // COLLIDER with Fluid.NONE makes the ray pass through water and stop only at blocks that
        // have a collision shape.
        HitResult hitResult = this.client.level.clip(new ClipContext(
            feet,
            rayEnd,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            player
        ));
        if (hitResult.getType() != HitResult.Type.BLOCK) {
            return null;
        }

        BlockHitResult blockHitResult = (BlockHitResult) hitResult;
        // For example, a box bottom at y 80 gives a start of 80.01, and a hit on a block top at y
        // 64 yields 16.01.
        double distanceToGround = feet.y - blockHitResult.getLocation().y;
        // Measured from the eyes, so it exceeds distanceToGround by roughly the eye height.
        double eyeDistance = player.getEyePosition().distanceTo(blockHitResult.getLocation());
        if (distanceToGround <= 0.0D) {
            return null;
        }

        // The block position is that of the hit block itself, not the air above it.
        return new GroundTarget(distanceToGround, eyeDistance, fromBlockPos(blockHitResult.getBlockPos()));
    }

    @Override
    public BucketPlan findWaterBucket(boolean allowInventoryHotbarSwap) {
        if (!isReady()) {
            return null;
        }

        var player = this.client.player;
        var inventory = player.getInventory();

        // A hotbar bucket needs no swap: both slots are the same index, and the menu slot is -1.
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            if (inventory.getItem(slot).is(Items.WATER_BUCKET)) {
                return new BucketPlan(slot, slot, -1, false);
            }
        }

        // Only the first water bucket found in main slots 9 to 35 is used.
        for (int slot = HOTBAR_SIZE; slot < 36; slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.is(Items.WATER_BUCKET)) {
                continue;
            }

            // A bucket that sits only in the main inventory gives null when swapping is not
            // allowed.
            if (!allowInventoryHotbarSwap) {
                return null;
            }

            int hotbarSlot = chooseSwapHotbarSlot(inventory);
            int menuSlot = toMenuSlot(slot);
            if (menuSlot < 0) {
                return null;
            }

            // The menu slot becomes the plan's screenSlot, which the swap clicks below use.
            return new BucketPlan(slot, hotbarSlot, menuSlot, true);
        }

        return null;
    }

    @Override
    public boolean prepareBucket(BucketPlan plan) {
        if (!isReady() || plan == null) {
            return false;
        }

        if (!plan.requiresSwap()) {
            return true;
        }

        // A SWAP click whose button is a hotbar index exchanges the clicked menu slot with that
        // hotbar slot; for a bucket in inventory slot 20 and hotbar target 3, menu slot 20 is
        // clicked with button 3. True is returned without checking the outcome.
        this.client.gameMode.handleInventoryMouseClick(
            this.client.player.containerMenu.containerId,
            plan.screenSlot(),
            plan.hotbarSlot(),
            ClickType.SWAP,
            this.client.player
        );
        return true;
    }

    @Override
    public boolean selectHotbarSlot(int slot) {
        // Also refuses indices outside 0 to 8 and a missing network connection.
        if (!isReady() || slot < 0 || slot >= HOTBAR_SIZE || this.client.player.connection == null) {
            return false;
        }

        // The local selection is changed first and then the server is told, so both agree on the
        // held slot.
        this.client.player.getInventory().setSelectedSlot(slot);
        this.client.player.connection.send(new ServerboundSetCarriedItemPacket(slot));
        return true;
    }

    @Override
    public void restoreBucketLayout(BucketPlan plan) {
        if (!isReady() || plan == null || !plan.requiresSwap()) {
            return;
        }

        // Repeats the click from prepareBucket, so whatever now sits in the hotbar slot, such as
        // an emptied bucket, goes back to the inventory slot and the displaced item returns.
        this.client.gameMode.handleInventoryMouseClick(
            this.client.player.containerMenu.containerId,
            plan.screenSlot(),
            plan.hotbarSlot(),
            ClickType.SWAP,
            this.client.player
        );
    }

    @Override
    public boolean interact(InteractionTarget target) {
        if (!isReady() || target == null) {
            return false;
        }

        LocalPlayer player = this.client.player;
        BlockHitResult hitResult = new BlockHitResult(
            toMinecraftVec(target.hitPos()),
            toDirection(target.face()),
            toBlockPos(target.blockPos()),
            target.insideBlock()
        );

        // Using the item on the block comes first; if that does not consume the action, a plain
        // use of the main hand is tried. The result is true only if one of them consumed it.
        InteractionResult actionResult = this.client.gameMode.useItemOn(player, InteractionHand.MAIN_HAND, hitResult);
        if (!actionResult.consumesAction()) {
            actionResult = this.client.gameMode.useItem(player, InteractionHand.MAIN_HAND);
        }

        return actionResult.consumesAction();
    }

    @Override
    public boolean isWaterAt(BlockPos3 pos) {
        // Flowing water has a different fluid type from Fluids.WATER, so only source water
        // matches.
        return isReady() && this.client.level.getFluidState(toBlockPos(pos)).getType() == Fluids.WATER;
    }

    @Override
    public void sendStatusMessage(String translationKey) {
        // Needs only a player, not the full isReady state.
        if (this.client.player != null) {
            this.client.player.displayClientMessage(Component.translatable(translationKey), true);
        }
    }

    private int chooseSwapHotbarSlot(Inventory inventory) {
        for (int slot = 0; slot < HOTBAR_SIZE; slot++) {
            // Picks the first empty hotbar slot other than the currently selected one.
            if (slot != inventory.getSelectedSlot() && inventory.getItem(slot).isEmpty()) {
                return slot;
            }
        }
        // With no empty slot, the slot after the selected one is used, wrapping from 8 to 0, and
        // its item is swapped into the main inventory.
        return (inventory.getSelectedSlot() + 1) % HOTBAR_SIZE;
    }

    // Inventory menu lists the main slots first and the hotbar after them.
    private int toMenuSlot(int inventorySlot) {
        if (inventorySlot >= 0 && inventorySlot < HOTBAR_SIZE) {
            return HOTBAR_MENU_OFFSET + inventorySlot;
        }
        if (inventorySlot >= HOTBAR_SIZE && inventorySlot < 36) {
            return inventorySlot;
        }
        // Indices outside 0 to 35 have no mapping here and give -1.
        return -1;
    }

    private BlockPos3 fromBlockPos(BlockPos blockPos) {
        return new BlockPos3(blockPos.getX(), blockPos.getY(), blockPos.getZ());
    }

    private BlockPos toBlockPos(BlockPos3 blockPos) {
        return new BlockPos(blockPos.x(), blockPos.y(), blockPos.z());
    }

    private Vec3 toMinecraftVec(ru.zenrera.waterclutch.common.Vec3 vec) {
        return new Vec3(vec.x(), vec.y(), vec.z());
    }

    private Direction toDirection(InteractionFace face) {
        // UP and any face not listed fall through to Direction.UP.
        return switch (face) {
            case DOWN -> Direction.DOWN;
            case NORTH -> Direction.NORTH;
            case SOUTH -> Direction.SOUTH;
            case WEST -> Direction.WEST;
            case EAST -> Direction.EAST;
            default -> Direction.UP;
        };
    }

    /**
     * Reads the wrapped LocalPlayer on every call, so values are live rather than a snapshot.
     */
    private static final class NeoForgeClutchPlayer implements ClutchPlayer {
        private final LocalPlayer player;

        private NeoForgeClutchPlayer(LocalPlayer player) {
            this.player = player;
        }

        @Override
        public boolean isAlive() {
            return this.player.isAlive();
        }

        @Override
        public boolean isOnGround() {
            return this.player.onGround();
        }

        @Override
        public boolean isTouchingWater() {
            return this.player.isInWater();
        }

        @Override
        public boolean hasVehicle() {
            return this.player.isPassenger();
        }

        @Override
        public boolean isClimbing() {
            return this.player.onClimbable();
        }

        @Override
        public boolean isFallFlying() {
            return this.player.isFallFlying();
        }

        @Override
        public boolean isUsingRiptide() {
            return this.player.isAutoSpinAttack();
        }

        @Override
        public boolean isHoldingOntoLadder() {
            // Uses the same check as isClimbing, so the two always agree.
            return this.player.onClimbable();
        }

        @Override
        public boolean isCreativeMode() {
            return this.player.getAbilities().instabuild;
        }

        @Override
        public boolean isCreativeFlying() {
            // Flying without instabuild counts as false.
            return this.player.getAbilities().instabuild && this.player.getAbilities().flying;
        }

        @Override
        public double getFallDistance() {
            return this.player.fallDistance;
        }

        @Override
        public double getVelocityY() {
            return this.player.getDeltaMovement().y;
        }

        @Override
        public float getPitch() {
            // X rotation is the vertical look angle.
            return this.player.getXRot();
        }

        @Override
        public void setPitch(float pitch) {
            this.player.setXRot(pitch);
        }

        @Override
        public int getSelectedHotbarSlot() {
            return this.player.getInventory().getSelectedSlot();
        }

        @Override
        public ItemKind getMainHandItem() {
            // The checks run in the order empty, bucket, water bucket; any other item is OTHER.
            ItemStack stack = this.player.getMainHandItem();
            if (stack.isEmpty()) {
                return ItemKind.EMPTY;
            }
            if (stack.is(Items.BUCKET)) {
                return ItemKind.BUCKET;
            }
            if (stack.is(Items.WATER_BUCKET)) {
                return ItemKind.WATER_BUCKET;
            }
            return ItemKind.OTHER;
        }
    }
}
