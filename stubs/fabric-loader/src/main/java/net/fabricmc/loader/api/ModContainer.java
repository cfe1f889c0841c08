// Stand-in for Fabric Loader's ModContainer: a mod found on the class path, with its entry points and mixin configs.
package net.fabricmc.loader.api;

import java.util.List;
import java.util.Map;
import net.fabricmc.loader.api.metadata.ModMetadata;

public record ModContainer(ModMetadata metadata, Map<String, List<String>> entrypoints, List<String> mixins) {
    public ModMetadata getMetadata() {
        return metadata;
    }
}
