// Stand-in for the game's client interaction manager, not the real class: only what the mod and its example call.
package net.minecraft;

public final class InteractionManager {
    private final World world;

    public InteractionManager(World world) { this.world = world; }

    /**
     * Only swap clicks on the player's own menu move stacks here, and the stacks change at once;
     * the game handles every action type and sends the click to the server.
     */
    public void method_2906(int containerId, int slot, int button, class_1713 type, class_746 player) {
        if (type != class_1713.field_7791 || containerId != player.field_7512.field_7763) {
            return;
        }
        int inventorySlot = slot >= 9 && slot <= 35 ? slot : slot >= 36 && slot <= 44 ? slot - 36 : -1;
        if (inventorySlot < 0 || button < 0 || button > 8) {
            return;
        }
        class_1661 inventory = player.method_31548();
        class_1799 moved = inventory.method_5438(inventorySlot);
        inventory.setStack(inventorySlot, inventory.method_5438(button));
        inventory.setStack(button, moved);
    }

    /**
     * Only water bucket placement and pickup are modelled here, and the world changes at once; the
     * game runs the full block use and sends it to the server.
     */
    public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hit) {
        class_1661 inventory = player.method_31548();
        class_1799 held = player.method_6047();
        class_2338 offset = hit.method_17777().offset(hit.face);
        if (held.method_31574(class_1802.field_8705)) {
            world.setWater(offset, true);
            inventory.setStack(inventory.field_7545, new class_1799(class_1802.field_8550));
            return class_1269.CONSUME;
        }
        if (held.method_31574(class_1802.field_8550)) {
            for (class_2338 pos : new class_2338[] {hit.method_17777(), offset}) {
                if (world.method_8316(pos).method_39360(class_3612.field_15910)) {
                    world.setWater(pos, false);
                    inventory.setStack(inventory.field_7545, new class_1799(class_1802.field_8705));
                    return class_1269.CONSUME;
                }
            }
        }
        return class_1269.PASS;
    }

    /**
     * This always passes here, while the game uses the held item.
     */
    public class_1269 method_2919(class_746 player, class_1268 hand) { return class_1269.PASS; }
}
