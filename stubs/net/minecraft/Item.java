// Stand-in for the game's item, not the real class: only what the mod and its example call.
package net.minecraft;

public final class Item {
    private final String name;

    public Item(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
