/*
 * Exposes BlockHitResult's private miss flag, which BuildInProgress reads to tell whether a
 * placement attempt produced a real hit.
 */
package page.codeberg.evamods.rebuilder.mixin.client.access;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(value = EnvType.CLIENT)
@Mixin(BlockHitResult.class)
public interface BlockHitResultAccess {
    @Accessor
    boolean isMiss();
}
