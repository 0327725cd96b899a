// Stand-in for the game's key binding, not the real class: only what the mod and its example call.
package net.minecraft;

public final class class_304 {
    private final String translationKey;
    private final int code;
    private final String category;
    private int queuedClicks;
    private boolean down;

    /**
     * The input type is ignored in this stub, while the game builds the bound key from the type
     * and code.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.code = code;
        this.category = category;
    }

    public boolean method_1436() {
        if (queuedClicks == 0) {
            return false;
        }
        queuedClicks--;
        return true;
    }

    public boolean method_1434() { return down; }

    public void press() { queuedClicks++; }

    public void setDown(boolean down) { this.down = down; }

    public String getTranslationKey() { return translationKey; }

    public int getCode() { return code; }

    public String getCategory() { return category; }
}
