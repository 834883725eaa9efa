/*
 * Routes NeoForge's living-damage hooks through DamageEngine. The pre-damage hook's return value
 * is replaced by DamageEngine.finalDamage, which receives the amount NeoForge computed. The
 * post-damage hook calls DamageEngine.report before its own body runs.
 */
package dev.calrivan.mixin;

import dev.calrivan.damage.DamageEngine;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.CommonHooks;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(CommonHooks.class)
public abstract class DamageFinalMixin {
    /**
     * Injecting at RETURN passes the already computed pre-damage amount into finalDamage.
     */
    @Inject(method = "onLivingDamagePre", at = @At("RETURN"), cancellable = true)
    private static void calrivan$fixed(LivingEntity entity, DamageContainer damage,
            CallbackInfoReturnable<Float> callback) {
        callback.setReturnValue(DamageEngine.finalDamage(entity, damage, callback.getReturnValue()));
    }

    /**
     * At HEAD, report runs before the hook's own body.
     */
    @Inject(method = "onLivingDamagePost", at = @At("HEAD"))
    private static void calrivan$report(LivingEntity entity, DamageContainer damage, CallbackInfo ignored) {
        DamageEngine.report(entity, damage);
    }
}
