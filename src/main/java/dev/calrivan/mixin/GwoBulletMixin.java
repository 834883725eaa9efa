/*
 * Gives a third-party bullet entity a copy of its shooter's main-hand item, exposed through
 * FiredWeapon and kept across saves, and passes its closest-entity search through
 * GwoBridge.refine. The mixin is @Pseudo and every injection has require = 0, so a missing target
 * class or method is tolerated. The weapon is recorded only when configure returns with a shooter
 * set; otherwise it stays empty.
 */
package dev.calrivan.mixin;

import dev.calrivan.damage.FiredWeapon;
import dev.calrivan.damage.GwoBridge;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Remembers the fired weapon on GWO bullets and refines their entity impacts. All injections are optional. */
@Pseudo
@Mixin(targets = "com.sgr792.gwo.entity.projectile.BulletEntity", remap = false)
public abstract class GwoBulletMixin implements FiredWeapon {
    /**
     * The bullet's shooter, which may be null.
     */
    @Shadow
    private LivingEntity shooter;
    @Unique
    private ItemStack calrivan$fired = ItemStack.EMPTY;

    @Shadow
    protected abstract boolean canHitEntity(Entity entity);

    @Override
    public ItemStack calrivan$weapon() {
        return calrivan$fired;
    }

    @Inject(method = "configure", at = @At("RETURN"), require = 0)
    private void calrivan$remember(CallbackInfo callback) {
        // Copying the stack stops later changes to the held item from altering the recorded
        // weapon.
        if (shooter != null) calrivan$fired = shooter.getMainHandItem().copy();
    }

    @Inject(method = "closestEntityImpact", at = @At("RETURN"), cancellable = true, require = 0)
    private void calrivan$precise(Vec3 start, Vec3 end, Vec3 velocity, CallbackInfoReturnable<Object> callback) {
        // The original result and the bullet's own canHitEntity filter go to GwoBridge.refine, and
        // whatever refine returns replaces that result.
        callback.setReturnValue(GwoBridge.refine((Entity) (Object) this, shooter, start, end,
                callback.getReturnValue(), this::canHitEntity));
    }

    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"), require = 0)
    private void calrivan$save(CompoundTag tag, CallbackInfo callback) {
        // Empty stacks are not written; on load, an absent tag reads as an empty compound and
        // parses to an empty stack.
        if (!calrivan$fired.isEmpty())
            tag.put("CalriVanWeapon", calrivan$fired.save(((Entity) (Object) this).registryAccess()));
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"), require = 0)
    private void calrivan$load(CompoundTag tag, CallbackInfo callback) {
        calrivan$fired = ItemStack.parseOptional(((Entity) (Object) this).registryAccess(),
                tag.getCompound("CalriVanWeapon"));
    }
}
