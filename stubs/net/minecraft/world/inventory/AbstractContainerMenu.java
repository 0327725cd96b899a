// Stand-in for the game's container menu, not the real class: only what the mod reads.
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    public final int containerId = 0;
}
