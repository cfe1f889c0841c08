// Stand-in for Minecraft's BlockState: a block as it stands in the world.
package net.minecraft.world.level.block.state;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BlockState {
    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block getBlock() { return block; }
    public boolean is(Block block) { return this.block == block; }
    public boolean isAir() { return block == Blocks.AIR; }
    /**
     * Minecraft also refuses when the placing item is this block's own.
     */
    public boolean canBeReplaced(BlockPlaceContext context) { return block.replaceable(); }

    @Override
    public String toString() {
        return block.toString();
    }
}
