// Stand-in for the game's fluid, not the real class: only what the mod compares.
package net.minecraft.world.level.material;

public class Fluid {
}
