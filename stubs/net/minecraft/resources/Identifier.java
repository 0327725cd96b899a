// Stand-in for the game's resource identifier, not the real class: only what the mod calls.
package net.minecraft.resources;

public final class Identifier {
    private final String text;

    private Identifier(String text) { this.text = text; }

    /**
     * Skips the game's check for invalid characters.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace + ":" + path);
    }

    @Override
    public String toString() { return text; }
}
