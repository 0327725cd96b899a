// Stand-in for Fabric Loader's loader, not the real class: only what the mod and its example call.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path configDir = Paths.get("config").toAbsolutePath();

    private FabricLoader() { }

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getConfigDir() { return configDir; }

    /**
     * Fabric Loader has no such setter.
     */
    public void setConfigDir(Path configDir) { this.configDir = configDir; }
}
