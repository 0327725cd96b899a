// Stand-in for the game's hit result, not the real class: only what the mod and its example call.
package net.minecraft;

public class class_239 {
    private final class_240 type;
    private final class_243 location;

    public class_239(class_240 type, class_243 location) {
        this.type = type;
        this.location = location;
    }

    public class_240 method_17783() { return type; }

    public class_243 method_17784() { return location; }

    public enum class_240 {
        MISS,
        field_1332
    }
}
