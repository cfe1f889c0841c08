// Stand-in for Fabric Loader's Knot client launcher: finds the mods, applies their mixins, starts the game and the mods.
package net.fabricmc.loader.impl.launch.knot;

import com.google.gson.Gson;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

/**
 * Reads every fabric.mod.json on the system class path, registers those mods' mixin configs, then
 * creates Minecraft through the transforming loader and runs its action loop rather than a real
 * game.
 */
public final class KnotClient {
    static KnotClassLoader classLoader;

    private record ModJson(String id, String version, Map<String, List<String>> entrypoints, List<String> mixins) {
    }

    /** Arguments: [--gameDir DIR] [ACTIONS_FILE]; the player's actions come from the file, else standard input. */
    public static void main(String[] args) throws Throwable {
        Path gameDir = Path.of(".");
        int next = 0;
        if (args.length > 1 && args[0].equals("--gameDir")) {
            gameDir = Path.of(args[1]);
            next = 2;
        }
        BufferedReader actions = next < args.length
                ? Files.newBufferedReader(Path.of(args[next]))
                : new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

        Map<String, ModContainer> mods = findMods();
        System.setProperty("mixin.service", KnotMixinService.class.getName());
        MixinBootstrap.init();
        KnotMixinService service = (KnotMixinService) MixinService.getService();
        classLoader = new KnotClassLoader(KnotClient.class.getClassLoader(), service.createTransformer());
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (ModContainer mod : mods.values()) {
            for (String config : mod.mixins()) {
                Mixins.addConfiguration(config);
            }
        }
        service.startDefaultPhase();

        FabricLoader loader = new FabricLoader(gameDir, mods, classLoader);
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        namespaces.addAll(mods.keySet());
        try {
            Class<?> minecraft = Class.forName("net.minecraft.client.Minecraft", true, classLoader);
            Object game = minecraft.getConstructor(List.class).newInstance(namespaces);
            // Client entry points run after the Minecraft constructor returns, whereas Fabric
            // Loader calls them from inside it.
            for (EntrypointContainer<ClientModInitializer> entrypoint : loader.getEntrypointContainers("client", ClientModInitializer.class)) {
                entrypoint.getEntrypoint().onInitializeClient();
            }
            minecraft.getMethod("run", BufferedReader.class).invoke(game, actions);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    private static Map<String, ModContainer> findMods() throws IOException {
        Map<String, ModContainer> mods = new LinkedHashMap<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                ModJson json = new Gson().fromJson(reader, ModJson.class);
                mods.put(json.id(), new ModContainer(new ModMetadata(json.id(), new Version(json.version())),
                        json.entrypoints() == null ? Map.of() : json.entrypoints(),
                        json.mixins() == null ? List.of() : json.mixins()));
            }
        }
        return mods;
    }
}
