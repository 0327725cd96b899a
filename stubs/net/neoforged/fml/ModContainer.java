// Stand-in for NeoForge's mod container: only what the mod's constructor takes.
package net.neoforged.fml;

public class ModContainer {
}
