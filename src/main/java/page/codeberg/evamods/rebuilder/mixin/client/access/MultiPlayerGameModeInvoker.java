/*
 * Exposes three non-public MultiPlayerGameMode methods so code outside the game mode can start a
 * predicted action, run vanilla use-item-on logic and sync the selected hotbar slot.
 */
package page.codeberg.evamods.rebuilder.mixin.client.access;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.prediction.PredictiveAction;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(value = EnvType.CLIENT)
@Mixin(MultiPlayerGameMode.class)
public interface MultiPlayerGameModeInvoker {
    /**
     * The action gets the prediction sequence number and returns the packet to send carrying it.
     */
    @Invoker
    void invokeStartPrediction(ClientLevel clientWorld, PredictiveAction sequenceConsumer);
    @Invoker
    InteractionResult invokePerformUseItemOn(LocalPlayer clientPlayerEntity, InteractionHand hand, BlockHitResult blockHitResult);
    @Invoker
    void invokeEnsureHasSentCarriedItem();
}
