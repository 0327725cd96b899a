/*
 * Platform bridge the controller calls for player state, ground scans, bucket lookup and swaps,
 * slot selection, block interaction, water checks and status messages.
 */
package ru.zenrera.waterclutch.common;

public interface WaterClutchRuntime {
    boolean isReady();

    boolean hasOpenScreen();

    ClutchPlayer getPlayer();

    GroundTarget findGroundTarget(double maxDistance);

    BucketPlan findWaterBucket(boolean allowInventoryHotbarSwap);

    boolean prepareBucket(BucketPlan plan);

    boolean selectHotbarSlot(int slot);

    void restoreBucketLayout(BucketPlan plan);

    boolean interact(InteractionTarget target);

    boolean isWaterAt(BlockPos3 pos);

    void sendStatusMessage(String translationKey);
}
