// Stand-in for Minecraft's Block: a kind of block, its one state and its item.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String id;
    private final boolean replaceable;
    private final BlockState state = new BlockState(this);
    Item item;

    Block(String id, boolean replaceable) {
        this.id = id;
        this.replaceable = replaceable;
    }

    public BlockState defaultBlockState() { return state; }
    public boolean replaceable() { return replaceable; }
    public Item asItem() { return item; }

    /** Called after the block is broken. */
    public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {
    }

    @Override
    public String toString() {
        return id;
    }
}
