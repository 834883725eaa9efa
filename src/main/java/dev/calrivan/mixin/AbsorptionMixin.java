/*
 * Hooks NeoForge's DamageContainer reductions so that, for damage DamageEngine reports as managed,
 * the absorption reduction is forced to 0 after the original result is computed.
 */
package dev.calrivan.mixin;

import dev.calrivan.damage.DamageEngine;

import net.neoforged.neoforge.common.damagesource.DamageContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Fixed-health combat cancels absorption. */
@Mixin(DamageContainer.class)
public abstract class AbsorptionMixin {
    @Inject(method = "modifyReduction", at = @At("RETURN"), cancellable = true)
    private void calrivan$fixedHealthDamage(DamageContainer.Reduction reduction, float original,
            CallbackInfoReturnable<Float> callback) {
        // Every other reduction keeps its original return value.
        if (reduction == DamageContainer.Reduction.ABSORPTION && DamageEngine.managed((DamageContainer) (Object) this))
            callback.setReturnValue(0.0f);
    }
}
