/*
 * Redirects the client's block-use call and hooks its tick so that one right-click can replay a
 * saved build. At the start of every game-mode tick, placeAgain refreshes the cached player and
 * lets BuildInProgress place queued blocks. The useItemOn redirect swallows clicks while a build
 * runs. It starts a build when a block item is held, recording is off and KeybindHandler reports
 * the build ready. Otherwise it runs the vanilla prediction itself and, while recording, passes
 * successful placements to ReBuilderConfig. During recording, a block broken through destroyBlock
 * is removed from the recording.
 */
package page.codeberg.evamods.rebuilder.mixin.client;

import com.llamalad7.mixinextras.sugar.Local;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.phys.BlockHitResult;

import org.apache.commons.lang3.mutable.MutableObject;
import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import page.codeberg.evamods.rebuilder.ReBuilderClient;
import page.codeberg.evamods.rebuilder.config.ReBuilderConfig;
import page.codeberg.evamods.rebuilder.mixin.client.access.MultiPlayerGameModeInvoker;
import page.codeberg.evamods.rebuilder.util.BuildInProgress;
import page.codeberg.evamods.rebuilder.util.KeybindHandler;
import page.codeberg.evamods.rebuilder.util.RelPos;
import page.codeberg.evamods.rebuilder.util.holders.BuildHolder;

@Environment(value = EnvType.CLIENT)
@Mixin(MultiPlayerGameMode.class)
public abstract class MultiPlayerGameModeMixin {

    /**
     * Shadowed so the extender can sync a newly selected hotbar slot before the placement that
     * uses it.
     */
    @Shadow protected abstract void ensureHasSentCarriedItem();
    @Shadow @Final private @NotNull Minecraft minecraft;
    @Unique
    private final @NotNull MultiPlayerGameMode gameMode = (MultiPlayerGameMode) (Object) this;
    /**
     * Assigned only in placeAgain, so reUseItemOn relies on a tick having run for the current
     * player.
     */
    @Unique
    private LocalPlayer player;

    @Inject(method = "tick", at = @At("HEAD"))
    private void placeAgain(CallbackInfo ci) {
        assert minecraft.player != null;
        // minecraft.player can become a different object, so the cache is compared by identity and
        // replaced whenever they differ.
        if (player != minecraft.player) {
            player = minecraft.player;
        }
        // Runs every tick; when no build is running, placeHandler only resets its budget and wait
        // counter.
        BuildInProgress.placeHandler(player);
    }

    /**
     * Replaces the vanilla startPrediction call inside useItemOn. mutableObject is the local that
     * useItemOn returns, so each branch here sets the click's result. The vanilla prediction is
     * reproduced at the end only when the build path does not return early.
     */
    @Redirect(method = "useItemOn", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/MultiPlayerGameMode;startPrediction(Lnet/minecraft/client/multiplayer/ClientLevel;Lnet/minecraft/client/multiplayer/prediction/PredictiveAction;)V"))
    private void reUseItemOn(MultiPlayerGameMode instance, ClientLevel clientWorld, PredictiveAction sequenceConsumer,
                             @Local MutableObject<InteractionResult> mutableObject, @Local(argsOnly = true) InteractionHand hand,
                             @Local(argsOnly = true) BlockHitResult blockHitResult) {
        // PASS by default, so a click swallowed below returns PASS and sends no use packet.
        mutableObject.setValue(InteractionResult.PASS);
        if (BuildInProgress.rePlacing()) return;
            else if (player.getItemInHand(hand).getItem() instanceof BlockItem
                    && !ReBuilderConfig.isReCording()
                    && ! BuildInProgress.rePlacing()
                    && KeybindHandler.isBuildReady()) {
                InteractionHand sendableHand = hand;
                ItemStack sendableStack = player.getItemInHand(hand);
                // Extending places the same block as the one clicked on. The offhand is used if it
                // holds that item. Otherwise each hotbar slot from 0 to getSelectionSize()-1
                // holding it is selected and synced in turn, so the last match wins: matches in
                // slots 2 and 6 leave slot 6 selected.
                if (KeybindHandler.isExtending()) {
                    Inventory inventory = player.getInventory();
                    Item placedOnItem = clientWorld.getBlockState(blockHitResult.getBlockPos()).getBlock().asItem();

                    // countItem checks the whole inventory, so an item held only outside the
                    // hotbar and offhand switches nothing and the held block is used.
                    if (inventory.countItem(placedOnItem) > 0) {
                        if (player.getOffhandItem().getItem().equals(placedOnItem)) {
                            sendableHand = InteractionHand.OFF_HAND;
                            sendableStack = player.getOffhandItem();
                        } else {
                            for (int i = 0; i < Inventory.getSelectionSize(); i++) {
                                if (inventory.getItem(i).getItem().equals(placedOnItem)) {
                                    sendableHand = InteractionHand.MAIN_HAND;
                                    inventory.setSelectedSlot(i);
                                    sendableStack = player.getMainHandItem();
                                    ensureHasSentCarriedItem();
                                }
                            }
                        }
                    }
                }
                // Its click location and clicked position become the base that every RelPos is
                // measured from.
                BlockPlaceContext context = new BlockPlaceContext(player, sendableHand, sendableStack, blockHitResult);
                // With no build available, the click ends as PASS with no vanilla placement, after
                // logging and telling the player.
                BuildHolder holder = ReBuilderConfig.handleGetBuild();
                if (holder == null) {
                    ReBuilderClient.LOGGER.info("Failed to get build!");
                    player.sendOverlayMessage(Component.translatable("client.rebuilder.message.error"));
                    player.sendSystemMessage(Component.translatable("client.rebuilder.message.error.fix"));
                    return;
                }
                // Set before queuing so that placeHandler and later clicks treat the build as
                // running.
                BuildInProgress.rePlacing(true);
                RelPos.setBase(context.getClickLocation(), context.getClickedPos());
                try {
                    // Must be stored before any RelPos is passed, since pass(RelPos) and
                    // placeHandler read it.
                    BuildInProgress.pass(context);
                    List<RelPos> poss = new ArrayList<>();
                    holder.rotateEach(poss::add);
                    // Starts ready so that server mode does not hold back the first placement.
                    BuildInProgress.setReadyForBlock(true);
                    // A fresh holder with the same directions wraps the collected positions so
                    // handleSort can order them for this player; each sorted position is then
                    // queued.
                    BuildHolder build = new BuildHolder(holder.firstDir(), holder.faceDir(), poss.toArray(RelPos[]::new));
                    // With no positions the click fails; rePlacing stays set, and placeHandler
                    // cancels once it reaches the empty queue.
                    if (!poss.isEmpty()) {
                        player.swing(sendableHand);
                        mutableObject.setValue(InteractionResult.SUCCESS);
                        build.handleSort(player).forEach(BuildInProgress::pass);
                        // Quick access is spent after one build (setQuickAccess(-1) also clears
                        // the modifier toggle). placeHandler runs at once, so placing starts on
                        // the click rather than on the next tick.
                        if (KeybindHandler.isQuickAccess()) KeybindHandler.setQuickAccess(-1);
                        BuildInProgress.placeHandler(player);
                        return;
                    } else {
                        mutableObject.setValue(InteractionResult.FAIL);
                        return;
                    }
                } catch (Exception ignored) {
                    mutableObject.setValue(InteractionResult.FAIL);
                    return; //Fail
                }
            }

        ((MultiPlayerGameModeInvoker) this.gameMode).invokeStartPrediction(this.minecraft.level, (i) -> {
            // Runs the vanilla use-item-on logic inside the prediction and stores its result where
            // useItemOn reads it; i is the prediction sequence number carried by the packet.
            mutableObject.setValue(((MultiPlayerGameModeInvoker) this.gameMode).invokePerformUseItemOn(this.player, hand, blockHitResult));
            return new ServerboundUseItemOnPacket(hand, blockHitResult, i);
        });
        // Only successful uses are recorded; a true return from addBlock is reported to the player
        // as the origin being saved.
        if (mutableObject.get() instanceof InteractionResult.Success && ReBuilderConfig.isReCording()) {
            BlockPlaceContext context = new BlockPlaceContext(player, hand, player.getItemInHand(hand), blockHitResult);
            if (ReBuilderConfig.addBlock(context)) {
                assert context.getPlayer() != null;
                context.getPlayer().sendOverlayMessage(Component.literal("Origin saved!"));
            }
        }
    }

    /**
     * Hooked at the Block.destroy call in destroyBlock, so while recording, a broken position is
     * dropped from the recording.
     */
    @Inject(method = "destroyBlock", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/Block;destroy(Lnet/minecraft/world/level/LevelAccessor;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;)V"))
    private void removeBlock(BlockPos blockPos, CallbackInfoReturnable<Boolean> cir) {
        if (ReBuilderConfig.isReCording()) ReBuilderConfig.removeBlock(blockPos);
    }
}
