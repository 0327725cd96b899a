// Stand-in for the game's client player, not the real class: only what the mod and its example call.
package net.minecraft.client.player;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class LocalPlayer {
    public double x, y, z, velocityY, fallDistance;
    public boolean onGround, inWater, riding, climbing, fallFlying, riptide;
    public boolean alive = true;
    public float pitch;
    public final List<Component> actionBarMessages = new ArrayList<>();
    public ClientPacketListener connection;
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();

    public LocalPlayer(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }
    public double getZ() { return z; }
    /**
     * The box holds only the feet height, y.
     */
    public AABB getBoundingBox() { return new AABB(y); }
    public Vec3 getEyePosition() { return new Vec3(x, y + 1.62, z); }
    /**
     * Only vertical motion; x and z are always zero.
     */
    public Vec3 getDeltaMovement() { return new Vec3(0, velocityY, 0); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public ItemStack getMainHandItem() { return inventory.getItem(inventory.getSelectedSlot()); }
    public boolean isAlive() { return alive; }
    public boolean onGround() { return onGround; }
    public boolean isInWater() { return inWater; }
    public boolean isPassenger() { return riding; }
    public boolean onClimbable() { return climbing; }
    public boolean isFallFlying() { return fallFlying; }
    public boolean isAutoSpinAttack() { return riptide; }
    public float getXRot() { return pitch; }
    public void setXRot(float pitch) { this.pitch = pitch; }

    /**
     * Non-overlay messages are dropped, unlike the game, which shows them in chat.
     */
    public void displayClientMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBarMessages.add(message);
        }
    }
}
