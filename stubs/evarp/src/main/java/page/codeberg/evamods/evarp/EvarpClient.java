// Stand-in for evarp's client entry point: registers its mode key.
package page.codeberg.evamods.evarp;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

import page.codeberg.evamods.evarp.util.KeybindHelper;

public class EvarpClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        KeyMappingHelper.registerKeyMapping(KeybindHelper.MODE);
    }
}
