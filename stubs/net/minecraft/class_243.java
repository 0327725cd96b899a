// Stand-in for the game's 3D vector, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_243 {
    public final double x;
    public final double field_1351;
    public final double z;

    public class_243(double x, double y, double z) {
        this.x = x;
        this.field_1351 = y;
        this.z = z;
    }

    public class_243 method_1023(double dx, double dy, double dz) {
        return new class_243(x - dx, field_1351 - dy, z - dz);
    }

    public double method_1022(class_243 other) {
        double dx = x - other.x;
        double dy = field_1351 - other.field_1351;
        double dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
