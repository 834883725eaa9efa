/*
 * Cancels both ProjectileUtil entity-hit lookups at their start and answers them with
 * BoneTrace.trace, so the vanilla bodies do not run for either. The first overload, used for
 * picks, forwards its distance limit with zero inflation and true as the last flag; the second,
 * used for projectiles, forwards its inflation with no distance limit and false. Whatever trace
 * returns, null included, becomes the method's result.
 */
package dev.calrivan.mixin;

import dev.calrivan.geometry.BoneTrace;

import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Entity hits of projectiles and crosshair picks go through the bones where they are known. */
@Mixin(ProjectileUtil.class)
public abstract class ProjectileTraceMixin {
    @Inject(method = "getEntityHitResult(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;D)Lnet/minecraft/world/phys/EntityHitResult;",
            at = @At("HEAD"), cancellable = true)
    private static void calrivan$pick(Entity shooter, Vec3 start, Vec3 end, AABB area, Predicate<Entity> filter,
            double distance, CallbackInfoReturnable<EntityHitResult> callback) {
        // Setting a return value on a cancellable HEAD injection ends the call here, skipping the
        // vanilla search.
        callback.setReturnValue(BoneTrace.trace(shooter.level(), shooter, start, end, area, filter, distance, 0, true));
    }

    @Inject(method = "getEntityHitResult(Lnet/minecraft/world/level/Level;Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/world/phys/AABB;Ljava/util/function/Predicate;F)Lnet/minecraft/world/phys/EntityHitResult;",
            at = @At("HEAD"), cancellable = true)
    private static void calrivan$projectile(Level level, Entity projectile, Vec3 start, Vec3 end, AABB area,
            Predicate<Entity> filter, float inflation, CallbackInfoReturnable<EntityHitResult> callback) {
        // Double.MAX_VALUE leaves the projectile's own segment as the only length limit.
        callback.setReturnValue(BoneTrace.trace(level, projectile, start, end, area, filter, Double.MAX_VALUE,
                inflation, false));
    }
}
