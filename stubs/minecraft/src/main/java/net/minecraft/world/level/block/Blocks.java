// Stand-in for Minecraft's Blocks (and the item registry): the few blocks and items the stand-in game knows.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class Blocks {
    private static final Map<String, Block> BLOCKS = new HashMap<>();
    private static final Map<String, Item> ITEMS = new HashMap<>();
    public static final Block AIR = register("minecraft:air", true, false);

    static {
        for (String id : new String[]{"stone", "dirt", "cobblestone", "oak_planks", "glass", "sand"})
            register("minecraft:" + id, false, true);
        register("minecraft:water", true, false);
        register("minecraft:short_grass", true, true);
        ITEMS.put("minecraft:stick", new Item("minecraft:stick"));
    }

    private static Block register(String id, boolean replaceable, boolean hasItem) {
        Block block = new Block(id, replaceable);
        block.item = hasItem ? new BlockItem(id, block) : Item.AIR;
        if (hasItem) ITEMS.put(id, block.item);
        BLOCKS.put(id, block);
        return block;
    }

    /** Host's part: a block by its id, or null. */
    public static Block byId(String id) { return BLOCKS.get(id); }

    /** Host's part: an item by its id, or null. */
    public static Item itemById(String id) { return ITEMS.get(id); }
}
