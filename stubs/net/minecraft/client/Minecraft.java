// Stand-in for the game's client singleton, not the real class: only what the mod and its example call.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    public Screen screen;

    public static Minecraft getInstance() { return instance; }

    public static Minecraft restart() { return instance = new Minecraft(); }

    public void joinWorld(ClientLevel level, LocalPlayer player) {
        this.level = level;
        this.player = player;
        gameMode = new MultiPlayerGameMode(level);
        player.connection = new ClientPacketListener();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    public void leaveWorld() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        if (player != null) {
            player.connection = null;
        }
        player = null;
        level = null;
        gameMode = null;
        screen = null;
    }

    /**
     * Only a fall step is simulated: gravity 0.08 then drag 0.98 per tick, a clip from old to new
     * feet height to land, fall distance growth, and a reset in water, before the post-tick event;
     * the game's tick does far more.
     */
    public void tick() {
        LocalPlayer p = player;
        if (p != null && level != null) {
            double oldY = p.y;
            p.velocityY = (p.velocityY - 0.08) * 0.98;
            double newY = oldY + p.velocityY;
            HitResult landing = level.clip(new ClipContext(new Vec3(p.x, oldY, p.z), new Vec3(p.x, newY, p.z),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p));
            p.onGround = landing.getType() == HitResult.Type.BLOCK;
            if (p.onGround) {
                p.y = landing.getLocation().y;
                p.velocityY = 0;
            } else {
                p.y = newY;
            }
            if (p.y < oldY) {
                p.fallDistance += oldY - p.y;
            }
            BlockPos feet = new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z));
            p.inWater = level.getFluidState(feet).getType() == Fluids.WATER;
            if (p.inWater) {
                p.fallDistance = 0;
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }
}
