package dev.calrivan.damage;

import dev.calrivan.geometry.BoneTrace;

import java.lang.reflect.Method;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/** Everything that touches GWO, which is optional and only reached by reflection or mixin. */
public final class GwoBridge {
    private static Method weaponId;

    /** The bullet's entity impact along start..end by bones where known; foreign results pass through. */
    public static Object refine(Entity bullet, LivingEntity shooter, Vec3 start, Vec3 end, Object original,
                                Predicate<Entity> canHit) {
        if (original != null && !(original instanceof EntityHitResult)) return original;
        return BoneTrace.trace(bullet.level(), bullet, start, end,
                bullet.getBoundingBox().expandTowards(end.subtract(start)).inflate(1.0),
                entity -> entity != shooter && canHit.test(entity), Double.MAX_VALUE, 0.3F, false);
    }

    /** GWO's content id of a weapon stack, or null when GWO is absent or the stack is no GWO weapon. */
    public static String weaponId(ItemStack stack) {
        if (!ModList.get().isLoaded("gwo")) return null;
        try {
            if (weaponId == null)
                weaponId = Class.forName("com.sgr792.gwo.api.GwoApi").getMethod("weaponId", ItemStack.class);
            Object id = weaponId.invoke(null, stack);
            return id == null ? null : id.toString();
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
