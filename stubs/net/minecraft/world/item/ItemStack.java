// Stand-in for the game's item stack, not the real class: only what the mod and its example call.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;

    /**
     * Holds no count, unlike the game's stacks.
     */
    public ItemStack(Item item) { this.item = item; }
    public boolean is(Item other) { return item != null && item == other; }
    public boolean isEmpty() { return item == null; }

    @Override
    public String toString() { return item == null ? "empty" : item.toString(); }
}
