// Stand-in for the game's player abilities, not the real class: only what the mod reads.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean instabuild, flying;
}
