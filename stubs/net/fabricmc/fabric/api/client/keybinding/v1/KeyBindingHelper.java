// Stand-in for Fabric API's key binding helper, not the real class: only what the mod and its example call.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    /**
     * Duplicate bindings are accepted in this stub, unlike Fabric API, which throws when two
     * bindings share a translation key.
     */
    public static class_304 registerKeyBinding(class_304 key) {
        REGISTERED.add(key);
        return key;
    }

    public static List<class_304> registered() { return REGISTERED; }
}
