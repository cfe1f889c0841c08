// Stand-in for evarp's KeybindHelper: its mode is active while its mode key is held.
package page.codeberg.evamods.evarp.util;

import net.minecraft.client.KeyMapping;
import net.minecraft.resources.Identifier;

public class KeybindHelper {
    public static final KeyMapping MODE = new KeyMapping("key.evarp.mode", 82, new KeyMapping.Category(Identifier.tryBuild("eva", "evarp")));

    public static boolean isActive() {
        return MODE.isDown();
    }
}
