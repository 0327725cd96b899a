// Stand-in for NeoForge's physical side enum: only what the mod uses.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
