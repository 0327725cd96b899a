// Stand-in for the game's item registry, not the real class: only what the mod and its example call.
package net.minecraft.world.item;

public final class Items {
    public static final Item WATER_BUCKET = new Item("water_bucket");
    public static final Item BUCKET = new Item("bucket");
}
