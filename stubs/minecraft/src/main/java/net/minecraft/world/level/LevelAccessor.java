// Stand-in for Minecraft's LevelAccessor: what a block is destroyed in.
package net.minecraft.world.level;

public interface LevelAccessor {
}
