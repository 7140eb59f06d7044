// Stand-in for Fabric Loader's FabricLoader: the config folder and the loaded mods.
package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public interface FabricLoader {
    static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }

    Path getConfigDir();

    boolean isModLoaded(String id);
}
