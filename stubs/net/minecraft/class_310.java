// Stand-in for the game's client, not the real class: only what the mod and its example call.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.PacketSender;

public final class class_310 {
    private static class_310 instance = new class_310();

    public class_746 field_1724;
    public World field_1687;
    public InteractionManager field_1761;
    public Screen field_1755;
    private NetworkHandler connection;

    private class_310() { }

    public static class_310 method_1551() { return instance; }

    public NetworkHandler method_1562() { return connection; }

    public static class_310 restart() {
        instance = new class_310();
        return instance;
    }

    public void joinWorld(World level, class_746 player) {
        field_1687 = level;
        field_1724 = player;
        field_1761 = new InteractionManager(level);
        connection = new NetworkHandler();
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() { }, this);
    }

    public void leaveWorld() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        field_1724 = null;
        field_1687 = null;
        field_1761 = null;
        field_1755 = null;
        connection = null;
    }

    /**
     * Only a rough fall step runs before the end-tick listeners: gravity 0.08 and drag 0.98 per
     * tick, landing on the highest solid top in the column, and water at the feet clears fall
     * distance; the game's tick does far more.
     */
    public void tick() {
        class_746 p = field_1724;
        if (p != null && field_1687 != null) {
            double oldY = p.y;
            p.velocityY = (p.velocityY - 0.08) * 0.98;
            double newY = oldY + p.velocityY;
            int top = field_1687.highestSolidTop((int) Math.floor(p.x), (int) Math.floor(p.z), newY, oldY);
            p.onGround = top != Integer.MIN_VALUE;
            p.y = p.onGround ? top : newY;
            if (p.onGround) {
                p.velocityY = 0;
            }
            if (p.y < oldY) {
                p.field_6017 += oldY - p.y;
            }
            p.inWater = field_1687.method_8316(new class_2338((int) Math.floor(p.x), (int) Math.floor(p.y),
                    (int) Math.floor(p.z))).method_39360(class_3612.field_15910);
            if (p.inWater) {
                p.field_6017 = 0;
            }
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }
}
