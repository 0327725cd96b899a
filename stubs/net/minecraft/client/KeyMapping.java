// Stand-in for the game's key mapping, not the real class: only what the mod and its example call.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public record Category(Identifier id) {}

    private final String name;
    private final int keyCode;
    private final Category category;
    private int queuedClicks;
    private boolean down;

    /**
     * The input type is ignored in this stub, while the game builds the bound key from the type
     * and code.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    public boolean consumeClick() {
        if (queuedClicks == 0) {
            return false;
        }
        queuedClicks--;
        return true;
    }

    public boolean isDown() { return down; }
    public void press() { queuedClicks++; }
    public void setDown(boolean down) { this.down = down; }
    public String getName() { return name; }
    public int getKeyCode() { return keyCode; }
    public Category getCategory() { return category; }
}
