// Stand-in for Minecraft's MultiPlayerGameMode: the client's side of using items on and breaking blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

import org.apache.commons.lang3.mutable.MutableObject;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;
    private final ClientPacketListener connection;
    private int sequence;

    public MultiPlayerGameMode(Minecraft minecraft, ClientPacketListener connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void tick() {
        ensureHasSentCarriedItem();
    }

    /** The stand-in server keeps no inventory, so there is no selected slot to send it. */
    private void ensureHasSentCarriedItem() {
    }

    public InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult blockHitResult) {
        ensureHasSentCarriedItem();
        MutableObject<InteractionResult> mutableObject = new MutableObject<>();
        this.startPrediction(this.minecraft.level, (i) -> {
            mutableObject.setValue(this.performUseItemOn(player, hand, blockHitResult));
            return new ServerboundUseItemOnPacket(hand, blockHitResult, i);
        });
        return mutableObject.getValue();
    }

    private void startPrediction(ClientLevel level, PredictiveAction action) {
        connection.send(action.predict(++sequence));
    }

    /**
     * Unlike Minecraft, the clicked block never reacts to the use here; only a block item acts,
     * and every other item passes.
     */
    private InteractionResult performUseItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult blockHitResult) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.getItem() instanceof BlockItem blockItem)
            return blockItem.place(new BlockPlaceContext(player, hand, stack, blockHitResult));
        return InteractionResult.PASS;
    }

    /**
     * Unlike Minecraft, no game mode or tool check runs, and air always replaces the block, even
     * where Minecraft leaves its fluid behind.
     */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = minecraft.level.getBlockState(pos);
        if (state.isAir()) return false;
        Block block = state.getBlock();
        minecraft.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 11);
        block.destroy(minecraft.level, pos, state);
        System.out.println("[block] broke " + block + " at " + pos);
        return true;
    }
}
