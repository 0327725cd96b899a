/*
 * Describes where a water bucket was found and how to get it into the hotbar. The controller
 * selects hotbarSlot, and when requiresSwap is set it asks the runtime to prepare the bucket first
 * and later to restore the layout.
 */
package ru.zenrera.waterclutch.common;

public final class BucketPlan {
    private final int inventoryIndex;
    private final int hotbarSlot;
    private final int screenSlot;
    private final boolean requiresSwap;

    public BucketPlan(int inventoryIndex, int hotbarSlot, int screenSlot, boolean requiresSwap) {
        this.inventoryIndex = inventoryIndex;
        this.hotbarSlot = hotbarSlot;
        this.screenSlot = screenSlot;
        this.requiresSwap = requiresSwap;
    }

    public int inventoryIndex() {
        return inventoryIndex;
    }

    public int hotbarSlot() {
        return hotbarSlot;
    }

    public int screenSlot() {
        return screenSlot;
    }

    public boolean requiresSwap() {
        return requiresSwap;
    }
}
