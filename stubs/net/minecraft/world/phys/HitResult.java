// Stand-in for the game's hit result, not the real class: only what the mod calls.
package net.minecraft.world.phys;

public class HitResult {
    /**
     * No ENTITY type, which the game has.
     */
    public enum Type { MISS, BLOCK }

    private final Type type;
    private final Vec3 location;

    public HitResult(Type type, Vec3 location) {
        this.type = type;
        this.location = location;
    }

    public Type getType() { return type; }
    public Vec3 getLocation() { return location; }
}
