// Stand-in for Minecraft's ProjectileUtil.
package net.minecraft.world.entity.projectile;

import java.util.*;
import java.util.function.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public final class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Entity shooter, Vec3 start, Vec3 end, AABB area,
                                                     Predicate<Entity> filter, double distance) {
        return nearest(shooter.level(), shooter, start, end, area, filter, distance, -1);
    }

    public static EntityHitResult getEntityHitResult(Level level, Entity projectile, Vec3 start, Vec3 end, AABB area,
                                                     Predicate<Entity> filter, float inflation) {
        return nearest(level, projectile, start, end, area, filter, Double.MAX_VALUE, inflation);
    }

    private static EntityHitResult nearest(Level level, Entity source, Vec3 start, Vec3 end, AABB area,
                                           Predicate<Entity> filter, double distance, float inflation) {
        EntityHitResult best = null;
        for (Entity entity : level.getEntities(source, area, filter)) {
            // Both overloads share this search, so a box holding the start counts as a hit for
            // projectiles too, and Minecraft's rule about the shooter's own vehicle is not
            // applied.
            AABB box = entity.getBoundingBox().inflate(inflation < 0 ? entity.getPickRadius() : inflation);
            Optional<Vec3> clip = box.clip(start, end);
            Vec3 location = box.contains(start) ? start : clip.orElse(null);
            if (location != null && start.distanceToSqr(location) < distance) {
                distance = start.distanceToSqr(location);
                best = new EntityHitResult(entity, location);
            }
        }
        return best;
    }
}
