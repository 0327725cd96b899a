// Stand-in for the game's item stack, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(null);

    private final Item item;

    public class_1799(Item item) { this.item = item; }

    /**
     * This stub has no count, while the game also treats a zero count or air as empty.
     */
    public boolean method_7960() { return item == null; }

    public boolean method_31574(Item other) { return item != null && item == other; }

    @Override
    public String toString() { return item == null ? "empty" : item.toString(); }
}
