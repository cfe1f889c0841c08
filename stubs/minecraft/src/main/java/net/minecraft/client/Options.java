// Stand-in for Minecraft's Options: the game's key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category INVENTORY = new KeyMapping.Category(Identifier.tryBuild("minecraft", "inventory"));
    public final KeyMapping keyShift = new KeyMapping("key.sneak", 340, new KeyMapping.Category(Identifier.tryBuild("minecraft", "movement")));
    public final KeyMapping[] keyHotbarSlots = new KeyMapping[9];
    /** Every key mapping; Fabric API adds the mods' ones. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(keyShift));

    public Options() {
        for (int i = 0; i < 9; i++) {
            keyHotbarSlots[i] = new KeyMapping("key.hotbar." + (i + 1), 49 + i, INVENTORY);
            keyMappings.add(keyHotbarSlots[i]);
        }
    }
}
