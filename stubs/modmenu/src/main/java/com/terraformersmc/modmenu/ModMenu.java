// Stand-in for Mod Menu: each mod's config screen from its `modmenu` entry point, opened by the game's
// action word "modmenu <modid>" in place of the mod list's config button.
package com.terraformersmc.modmenu;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class ModMenu implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        Minecraft.getInstance().actions.put("modmenu", words -> {
            Screen screen = getConfigScreen(words[0], Minecraft.getInstance().screen);
            if (screen != null) Minecraft.getInstance().setScreen(screen);
        });
    }

    /** The config screen of the mod with that id, or null when it offers none. */
    public static Screen getConfigScreen(String modid, Screen parent) {
        for (var container : FabricLoader.getInstance().getEntrypointContainers("modmenu", ModMenuApi.class))
            if (container.getProvider().getMetadata().getId().equals(modid))
                return container.getEntrypoint().getModConfigScreenFactory().create(parent);
        return null;
    }
}
