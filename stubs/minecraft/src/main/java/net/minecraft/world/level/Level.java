// Stand-in for Minecraft's Level: holds block states by position.
package net.minecraft.world.level;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level implements LevelAccessor {
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Flags are ignored and true is always returned; Minecraft updates neighbours by flag and
     * returns false when nothing changed.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        return true;
    }

    /** Host's part: every block that isn't air, bottom up. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        blocks.entrySet().stream().sorted(Map.Entry.comparingByKey(Comparator.comparingInt(BlockPos::getY)
                        .thenComparingInt(BlockPos::getX).thenComparingInt(BlockPos::getZ)))
                .forEach(e -> out.append("[blocks] ").append(e.getValue()).append(" at ").append(e.getKey()).append('\n'));
        return out.toString();
    }
}
