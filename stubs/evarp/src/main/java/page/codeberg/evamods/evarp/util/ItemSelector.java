// Stand-in for evarp's ItemSelector: picks the hotbar slot whose block the player places next.
package page.codeberg.evamods.evarp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;

public class ItemSelector {
    /** Keeps the selected slot while it holds a block, else selects the first hotbar slot that does. */
    public static void selectBlock(Player player, InteractionHand hand) {
        List<Integer> slots = blockSlots(player.getInventory());
        if (!slots.isEmpty() && !slots.contains(player.getInventory().getSelectedSlot()))
            player.getInventory().setSelectedSlot(slots.getFirst());
    }

    /** Selects a random hotbar slot that holds a block. */
    public static void selectSlot(Player player, MultiPlayerGameMode gameMode, InteractionHand hand) {
        List<Integer> slots = blockSlots(player.getInventory());
        if (!slots.isEmpty()) player.getInventory().setSelectedSlot(slots.get(ThreadLocalRandom.current().nextInt(slots.size())));
    }

    private static List<Integer> blockSlots(Inventory inventory) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < Inventory.getSelectionSize(); i++)
            if (inventory.getItem(i).getItem() instanceof BlockItem) slots.add(i);
        return slots;
    }
}
