// Stand-in for NeoForge's key registration event: what the mod calls, plus driver lists.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping.Category> categories = new ArrayList<>();
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public void registerCategory(KeyMapping.Category category) { categories.add(category); }
    public void register(KeyMapping key) { keyMappings.add(key); }
    /**
     * These getters are not on NeoForge's event.
     */
    public List<KeyMapping.Category> categories() { return categories; }
    public List<KeyMapping> keyMappings() { return keyMappings; }
}
