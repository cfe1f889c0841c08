// Stand-in for Fabric Loader's FabricLoader: the mods found, their entry points and the config folder.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;

/**
 * Holds the mods keyed by id and creates each entry point class once, caching it by class name.
 * getInstance returns the most recently constructed loader, or null before one exists.
 */
public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final Map<String, ModContainer> mods;
    private final ClassLoader classLoader;
    private final Map<String, Object> entrypoints = new HashMap<>();

    public FabricLoader(Path gameDir, Map<String, ModContainer> mods, ClassLoader classLoader) {
        this.gameDir = gameDir;
        this.mods = mods;
        this.classLoader = classLoader;
        instance = this;
    }

    public static FabricLoader getInstance() {
        return instance;
    }

    public boolean isModLoaded(String id) {
        return mods.containsKey(id);
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Path getConfigDir() {
        Path configDir = gameDir.resolve("config");
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return configDir;
    }

    public <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> containers = new ArrayList<>();
        for (ModContainer mod : mods.values()) {
            for (String className : mod.entrypoints().getOrDefault(key, List.of())) {
                containers.add(new EntrypointContainer<>(type.cast(entrypoint(className)), mod));
            }
        }
        return containers;
    }

    private Object entrypoint(String className) {
        Object entrypoint = entrypoints.get(className);
        if (entrypoint == null) {
            try {
                entrypoint = Class.forName(className, true, classLoader).getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not create entry point " + className, e);
            }
            entrypoints.put(className, entrypoint);
        }
        return entrypoint;
    }
}
