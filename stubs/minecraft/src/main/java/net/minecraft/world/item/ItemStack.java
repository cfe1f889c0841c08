// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Item.AIR, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() { return isEmpty() ? Item.AIR : item; }
    public boolean isEmpty() { return item == Item.AIR || count <= 0; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void shrink(int amount) { count -= amount; }

    /**
     * Minecraft prints the count and then the item, as 3 minecraft:dirt.
     */
    @Override
    public String toString() {
        return isEmpty() ? "empty" : item + " x" + count;
    }
}
