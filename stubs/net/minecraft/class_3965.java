// Stand-in for the game's block hit result, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_3965 extends class_239 {
    public final class_2350 face;
    private final class_2338 blockPos;

    /**
     * The inside flag is dropped in this stub, while the game keeps it.
     */
    public class_3965(class_243 location, class_2350 face, class_2338 blockPos, boolean inside) {
        super(class_240.field_1332, location);
        this.face = face;
        this.blockPos = blockPos;
    }

    public class_2338 method_17777() { return blockPos; }
}
