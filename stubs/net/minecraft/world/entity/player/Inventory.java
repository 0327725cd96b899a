// Stand-in for the game's player inventory, not the real class: only what the mod and its example call.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    /**
     * 36 slots; the game adds armor and offhand.
     */
    private final ItemStack[] slots = new ItemStack[36];
    private int selectedSlot;

    public Inventory() { Arrays.fill(slots, ItemStack.EMPTY); }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack stack) { slots[slot] = stack; }
    public int getSelectedSlot() { return selectedSlot; }
    public void setSelectedSlot(int slot) { selectedSlot = slot; }
}
