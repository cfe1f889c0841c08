// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

public class Item {
    public static final Item AIR = new Item("minecraft:air");
    private final String id;

    /**
     * Built from an id, unlike Minecraft's Item, which takes Item.Properties.
     */
    public Item(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
