/*
 * Sets the build-in-progress readiness flag once the client sees the expected block arrive. The
 * check runs after the client applies a block update packet, and only in server mode, while a
 * replacement is running and the flag is still false. It tests whether the block now at the
 * position of BuildInProgress.last() matches the block item in the placement context, and if so
 * calls setReadyForBlock(true).
 */
package page.codeberg.evamods.rebuilder.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.world.item.BlockItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.rebuilder.config.ReBuilderConfig;
import page.codeberg.evamods.rebuilder.util.BuildInProgress;

@Environment(EnvType.CLIENT)
@Mixin(ClientPacketListener.class)
public class ClientPacketListenerMixin {

    /**
     * This is the client world the handled packet was just applied to. Because the injection runs
     * at the method's tail, the state read here already includes that update.
     */
    @Shadow private ClientLevel level;

    @Inject(method = "handleBlockUpdate", at = @At("TAIL"))
    private void makeReady(ClientboundBlockUpdatePacket packet, CallbackInfo ci) {
        // There is nothing to do outside server mode, when the flag is already set, or when no
        // replacement is in progress.
        if (!ReBuilderConfig.isServer() || BuildInProgress.isReadyForBlock() || !BuildInProgress.rePlacing()) return;
        assert Minecraft.getInstance().player != null;
        try {
            // An item that is not a BlockItem never sets the flag. If this lookup throws a
            // NullPointerException, the same test is repeated with the item the local player
            // currently holds in the context's hand.
            if (BuildInProgress.context().getItemInHand().getItem() instanceof BlockItem blit && level.getBlockState(BuildInProgress.last().pos()).is(blit.getBlock()))
                BuildInProgress.setReadyForBlock(true);
        } catch (NullPointerException e) {
            //noinspection ConstantValue
            if (Minecraft.getInstance().player.getItemInHand(BuildInProgress.context().getHand()).getItem() instanceof BlockItem blit && level.getBlockState(BuildInProgress.last().pos()).is(blit.getBlock()))
                BuildInProgress.setReadyForBlock(true);
        }
    }
}
