// Stand-in for the game's raycast context, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_3959 {
    public final class_243 start;
    public final class_243 end;

    /**
     * Shape, fluid handling and entity are dropped in this stub, unlike the game's context.
     */
    public class_3959(class_243 start, class_243 end, class_3960 shape, class_242 fluid, class_746 entity) {
        this.start = start;
        this.end = end;
    }

    public enum class_3960 {
        field_17558
    }

    public enum class_242 {
        field_1348
    }
}
