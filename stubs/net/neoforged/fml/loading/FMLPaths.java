// Stand-in for NeoForge's loader paths: only what the mod calls, plus a driver setter.
package net.neoforged.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;

public enum FMLPaths {
    CONFIGDIR;

    private Path path = Paths.get("config").toAbsolutePath();

    public Path get() { return path; }
    /**
     * Not in the real loader.
     */
    public void set(Path path) { this.path = path; }
}
