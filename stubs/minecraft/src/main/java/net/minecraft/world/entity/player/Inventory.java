// Stand-in for Minecraft's Inventory: the hotbar and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Only the nine hotbar slots and the offhand exist here, unlike Minecraft's inventory, which also
 * has main slots and armor.
 */
public class Inventory {
    private final ItemStack[] hotbar = new ItemStack[getSelectionSize()];
    ItemStack offhand = ItemStack.EMPTY;
    private int selected;

    public Inventory() {
        java.util.Arrays.fill(hotbar, ItemStack.EMPTY);
    }

    public static int getSelectionSize() { return 9; }
    public ItemStack getItem(int slot) { return hotbar[slot]; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return hotbar[selected]; }

    public int countItem(Item item) {
        int count = offhand.getItem() == item ? offhand.getCount() : 0;
        for (ItemStack stack : hotbar) if (stack.getItem() == item) count += stack.getCount();
        return count;
    }

    /** Host's part: puts a stack into a hotbar slot (0-8). */
    public void setItem(int slot, ItemStack stack) { hotbar[slot] = stack; }

    /** Host's part: the first empty hotbar slot, or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < hotbar.length; i++) if (hotbar[i].isEmpty()) return i;
        return -1;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < hotbar.length; i++)
            out.append("[inventory] ").append(i + 1).append(": ").append(hotbar[i]).append(i == selected ? " (selected)" : "").append('\n');
        return out.append("[inventory] offhand: ").append(offhand).toString();
    }
}
