/*
 * Hooks three points of the client's main class. While KeybindHandler.isHoldingEither() is true, a
 * hotbar number key picks a quick-access build instead: the press is swallowed, the choice is
 * stored and the build's name is shown as an overlay message. KeybindHandler.binds() runs at the
 * end of every keybind pass. Each time the game pauses, JsonConfigHelper.checkUpdates() runs, the
 * same check made before the config screen is built.
 */
package page.codeberg.evamods.rebuilder.mixin.client;

import com.llamalad7.mixinextras.expression.Definition;
import com.llamalad7.mixinextras.expression.Definitions;
import com.llamalad7.mixinextras.expression.Expression;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import page.codeberg.evamods.rebuilder.config.JsonConfigHelper;
import page.codeberg.evamods.rebuilder.config.ReBuilderConfig;
import page.codeberg.evamods.rebuilder.util.KeybindHandler;

@Mixin(Minecraft.class)
public class MinecraftMixin {

    /**
     * At runtime the mixin's code is merged into Minecraft, so this cast yields the game instance
     * itself.
     */
    @Unique
    Minecraft mc = (Minecraft) (Object) this;

    /**
     * Wraps the result of each hotbar key's consumeClick() inside handleKeybinds. original is that
     * result and slot is the method's first int local.
     */
    @ModifyExpressionValue(
            method = "handleKeybinds",
            at = @At("MIXINEXTRAS:EXPRESSION")
    )
    @Definitions({
            @Definition(id = "options", field = "Lnet/minecraft/client/Minecraft;options:Lnet/minecraft/client/Options;"),
            @Definition(id = "keyHotbarSlots", field = "Lnet/minecraft/client/Options;keyHotbarSlots:[Lnet/minecraft/client/KeyMapping;"),
            @Definition(id = "i", local = @Local(type = int.class, name = "i")),
            @Definition(id = "consumeClick", method = "Lnet/minecraft/client/KeyMapping;consumeClick()Z")
    })
    @Expression("this.options.keyHotbarSlots[i].consumeClick()")
    private boolean quickAccessBuilds(boolean original, @Local(ordinal = 0) int slot) {
        assert mc.player != null;
        // Spectators keep the vanilla behaviour.
        if (mc.player.isSpectator()) return original;
        // Quick-access values run from 0 to the selection size on the settings slider, and the
        // zero-based key index is moved up by one before the lookup. The first hotbar key, index
        // 0, therefore asks for quick-access 1.
        if (original && KeybindHandler.isHoldingEither() && ReBuilderConfig.hasQuickAccess(slot + 1 % Inventory.getSelectionSize())) {
            // Stores the same number that just passed hasQuickAccess.
            KeybindHandler.setQuickAccess(slot + 1 % Inventory.getSelectionSize());
            mc.player.sendOverlayMessage(Component.translatable("client.rebuilder.message.quick", ReBuilderConfig.quickBuild().name()));
            // Returning false makes handleKeybinds treat the key as not clicked, so the hotbar
            // selection stays as it was.
            return false;
        }
        // In every other case, including a key that was not pressed, the click result passes
        // through unchanged.
        return original;
    }

    @Inject(method = "handleKeybinds", at = @At("TAIL"))
    private void binds(CallbackInfo ci) {
        // Runs after vanilla has processed its own key mappings for this pass.
        KeybindHandler.binds();
    }

    @Inject(method = "pauseGame", at = @At("HEAD"))
    private void pauseGame(CallbackInfo ci) {
        // Injected at the head of pauseGame, so the check happens before the pause screen opens.
        JsonConfigHelper.checkUpdates();
    }

}
