// Stand-in for the game's item registry constants, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_1802 {
    public static final Item field_8705 = new Item("water_bucket");
    public static final Item field_8550 = new Item("bucket");
}
