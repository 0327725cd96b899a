// Stand-in for the game's client player, not the real class: only what the mod and its example call.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_746 {
    public double x;
    public double y;
    public double z;
    public double velocityY;
    public boolean onGround;
    public boolean inWater;
    public boolean riding;
    public boolean climbing;
    public boolean fallFlying;
    public boolean riptide;
    public boolean creative;
    public boolean alive = true;
    public float pitch;
    public double field_6017;
    public final List<class_2561> actionBarMessages = new ArrayList<>();
    public final Menu field_7512 = new Menu();
    private final class_1661 inventory = new class_1661();
    private final Abilities abilities = new Abilities();

    public class_746(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double method_23317() { return x; }

    public double method_23321() { return z; }

    public Box method_5829() { return new Box(y); }

    /**
     * This stub always uses a standing eye height of 1.62, while the game's eye height depends on
     * the player's pose.
     */
    public class_243 method_33571() { return new class_243(x, y + 1.62, z); }

    public class_243 method_18798() { return new class_243(0, velocityY, 0); }

    public class_1661 method_31548() { return inventory; }

    public Abilities method_31549() { return abilities; }

    public class_1799 method_6047() { return inventory.method_5438(inventory.field_7545); }

    /**
     * This does nothing in this stub, while the game starts the hand swing.
     */
    public void method_6104(class_1268 hand) { }

    /**
     * Messages not meant for the action bar are dropped here, while the game shows them in chat.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        if (overlay) {
            actionBarMessages.add(message);
        }
    }

    public boolean method_5805() { return alive; }

    public boolean method_24828() { return onGround; }

    public boolean method_5799() { return inWater; }

    public boolean method_5765() { return riding; }

    public boolean method_6101() { return climbing; }

    public boolean method_6128() { return fallFlying; }

    public boolean method_6123() { return riptide; }

    public boolean method_7337() { return creative; }

    public float method_36455() { return pitch; }

    public void method_36457(float pitch) { this.pitch = pitch; }
}
