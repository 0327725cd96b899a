// Stand-in for the game's client game mode, not the real class: only what the mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    private final ClientLevel level;

    public MultiPlayerGameMode(ClientLevel level) { this.level = level; }

    /**
     * Only SWAP clicks with a hotbar button take effect, applied straight to the inventory; the
     * game also sends clicks to the server.
     */
    public void handleInventoryMouseClick(int containerId, int slot, int button, ClickType type, LocalPlayer player) {
        if (type != ClickType.SWAP || containerId != player.containerMenu.containerId || button < 0 || button > 8) {
            return;
        }
        int inventorySlot = slot >= 9 && slot <= 35 ? slot : slot >= 36 && slot <= 44 ? slot - 36 : -1;
        if (inventorySlot < 0) {
            return;
        }
        Inventory inventory = player.getInventory();
        ItemStack moved = inventory.getItem(inventorySlot);
        inventory.setItem(inventorySlot, inventory.getItem(button));
        inventory.setItem(button, moved);
    }

    /**
     * Only handles buckets, filling or emptying water; the game runs full item and block use.
     */
    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        Inventory inventory = player.getInventory();
        ItemStack held = player.getMainHandItem();
        BlockPos beside = hit.getBlockPos().offset(hit.getFace());
        if (held.is(Items.WATER_BUCKET)) {
            level.setWater(beside, true);
            inventory.setItem(inventory.getSelectedSlot(), new ItemStack(Items.BUCKET));
            return InteractionResult.CONSUMED;
        }
        if (held.is(Items.BUCKET)) {
            for (BlockPos pos : new BlockPos[] {hit.getBlockPos(), beside}) {
                if (level.getFluidState(pos).getType() == Fluids.WATER) {
                    level.setWater(pos, false);
                    inventory.setItem(inventory.getSelectedSlot(), new ItemStack(Items.WATER_BUCKET));
                    return InteractionResult.CONSUMED;
                }
            }
        }
        return InteractionResult.NOT_CONSUMED;
    }

    /**
     * Always NOT_CONSUMED, unlike the game, which uses the held item.
     */
    public InteractionResult useItem(LocalPlayer player, InteractionHand hand) {
        return InteractionResult.NOT_CONSUMED;
    }
}
