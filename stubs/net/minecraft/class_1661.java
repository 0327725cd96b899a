// Stand-in for the game's player inventory, not the real class: only what the mod and its example call.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class class_1661 {
    public final List<class_1799> field_7547 = new ArrayList<>(Collections.nCopies(36, class_1799.EMPTY));
    public int field_7545;

    /**
     * Slots above 35 throw in this stub, while the game maps them to armor and offhand.
     */
    public class_1799 method_5438(int slot) { return field_7547.get(slot); }

    public void setStack(int slot, class_1799 stack) { field_7547.set(slot, stack); }
}
