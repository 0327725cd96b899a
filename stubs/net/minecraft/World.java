// Stand-in for the game's client world, not the real class: only what the mod and its example call.
package net.minecraft;

import java.util.HashSet;
import java.util.Set;

public final class World {
    private final Set<class_2338> solids = new HashSet<>();
    private final Set<class_2338> water = new HashSet<>();

    public void addSolid(class_2338 pos) { solids.add(pos); }

    public void setWater(class_2338 pos, boolean present) {
        if (present) {
            water.add(pos);
        } else {
            water.remove(pos);
        }
    }

    public Set<class_2338> waterBlocks() { return new HashSet<>(water); }

    // Highest top (block y + 1) of a solid block in column (x, z) within [low, high], or Integer.MIN_VALUE.
    public int highestSolidTop(int x, int z, double low, double high) {
        for (int top = (int) Math.floor(high); top >= low; top--) {
            if (solids.contains(new class_2338(x, top - 1, z))) {
                return top;
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Only the start column is scanned downward to the end height, and end x and z, shape and
     * fluid options are ignored; the game traces the whole segment.
     */
    public class_239 method_17742(class_3959 context) {
        class_243 start = context.start;
        int x = (int) Math.floor(start.x);
        int z = (int) Math.floor(start.z);
        int top = highestSolidTop(x, z, context.end.field_1351, start.field_1351);
        if (top == Integer.MIN_VALUE) {
            return new class_239(class_239.class_240.MISS, context.end);
        }
        return new class_3965(new class_243(start.x, top, start.z), class_2350.field_11036,
                new class_2338(x, top - 1, z), false);
    }

    public FluidState method_8316(class_2338 pos) {
        return new FluidState(water.contains(pos) ? class_3612.field_15910 : class_3612.EMPTY);
    }
}
