// Stand-in for the game's bounding box, not the real class: only what the mod and its example call.
package net.minecraft;

public final class Box {
    public final double field_1322;

    /**
     * Only the minimum y is kept, while the game's box has all six bounds.
     */
    public Box(double minY) { this.field_1322 = minY; }
}
