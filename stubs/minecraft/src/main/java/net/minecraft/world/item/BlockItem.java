// Stand-in for Minecraft's BlockItem: an item that places its block.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(String id, Block block) {
        super(id);
        this.block = block;
    }

    public Block getBlock() { return block; }

    public InteractionResult place(BlockPlaceContext context) {
        if (!context.canPlace() || context.getItemInHand().isEmpty()) return InteractionResult.FAIL;
        context.getLevel().setBlock(context.getClickedPos(), block.defaultBlockState(), 11);
        // Always takes one item; Minecraft spares creative players.
        context.getItemInHand().shrink(1);
        System.out.println("[block] placed " + block + " at " + context.getClickedPos());
        return InteractionResult.SUCCESS;
    }
}
