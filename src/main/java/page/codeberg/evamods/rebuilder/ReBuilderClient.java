/*
 * Client entry point that, on initialization, records whether the modmenu and evarp mods are
 * present, loads the JSON config and keybinds, then registers connection listeners. The
 * configuration-complete listener sets ReBuilderConfig.isServer. The disconnect listener resets
 * isServer to null, sets deleter and clears temporary config data. The modMenu() and evarp()
 * getters report false until onInitializeClient has run.
 */
package page.codeberg.evamods.rebuilder;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientConfigurationConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import page.codeberg.evamods.rebuilder.config.JsonConfigHelper;
import page.codeberg.evamods.rebuilder.config.ReBuilderConfig;
import page.codeberg.evamods.rebuilder.util.KeybindHandler;

public class ReBuilderClient implements ClientModInitializer {
    public static final String MOD_ID = "rebuilder-client";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    private static boolean modMenu = false, evarp = false;

    @Override
    public void onInitializeClient() {
        modMenu = FabricLoader.getInstance().isModLoaded("modmenu");
        JsonConfigHelper.init();
        KeybindHandler.init();
        serverCheckInit();
        evarpVersionCheck();
    }

    private static void serverCheckInit() {
        // True only for a remote connection; an integrated local server yields false.
        ClientConfigurationConnectionEvents.COMPLETE.register((handler, client) -> ReBuilderConfig.isServer = !client.isLocalServer());
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Null marks that no connection is active, which is distinct from the false of a local
            // world.
            ReBuilderConfig.isServer = null;
            ReBuilderConfig.deleter = true;
            ReBuilderConfig.clearTemp();
        });
    }

    public static boolean modMenu() {
        return modMenu;
    }

    public static boolean evarp() {
        return evarp;
    }

    // A placeholder version of "0.0.0" does not count as evarp being present
    private static void evarpVersionCheck() {
        // A missing container and one reporting the placeholder version both fall through to
        // false.
        if (FabricLoader.getInstance().getModContainer("evarp").isPresent()) {
            String version = FabricLoader.getInstance().getModContainer("evarp").get().getMetadata().getVersion().getFriendlyString();
            if (!version.equals("0.0.0")) {
                evarp = true;
                return;
            }
        }
        evarp = false;
    }
}
