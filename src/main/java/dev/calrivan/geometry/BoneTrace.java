/*
 * Picks entities along a segment, testing stored skeleton boxes where they exist. trace() gathers
 * candidates, takes the attacker as the projectile's owner when the source is a projectile, and
 * asks BoneStore for each entity's skeleton from that attacker's view. It tests with hit() on the
 * boxes, or with an inflated bounding box when there is no skeleton, and keeps the hit closest to
 * start.
 */
package dev.calrivan.geometry;

import dev.calrivan.BodyPart;

import java.util.List;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class BoneTrace {
    public record Hit(BodyPart part, Vec3 location, double fraction) {}

    public static Point point(Vec3 vector) {
        return new Point(vector.x, vector.y, vector.z);
    }

    /**
     * Boxes are stored relative to root, so the segment is shifted by root too. The smallest entry
     * fraction wins, and its location is interpolated on the unshifted segment.
     */
    public static Hit hit(List<BoneBox> boxes, Vec3 root, Vec3 start, Vec3 end) {
        Point localStart = point(start.subtract(root));
        Point localEnd = point(end.subtract(root));
        Hit best = null;
        for (BoneBox box : boxes) {
            OptionalDouble fraction = box.intersect(localStart, localEnd);
            if (fraction.isPresent() && (best == null || fraction.getAsDouble() < best.fraction()))
                best = new Hit(box.part(), start.lerp(end, fraction.getAsDouble()), fraction.getAsDouble());
        }
        return best;
    }

    public static EntityHitResult trace(Level level, Entity source, Vec3 start, Vec3 end, AABB area,
                                        Predicate<Entity> filter, double maximumDistance, float inflation,
                                        boolean isPick) {
        Entity attacker = source instanceof Projectile projectile ? projectile.getOwner() : source;
        EntityHitResult best = null;
        // nearest holds squared distances, so maximumDistance acts as a squared bound; hits beyond
        // it or past end are dropped.
        double nearest = Math.min(maximumDistance, start.distanceToSqr(end));
        // The extra 4 blocks let skeleton boxes that reach past an entity's bounding box still be
        // found.
        for (Entity entity : level.getEntities(source, area.inflate(4), filter)) {
            // When picking, entities that share the source's root vehicle are skipped unless
            // riders can interact with them.
            if (isPick && source.getRootVehicle() == entity.getRootVehicle() && !entity.canRiderInteract())
                continue;
            List<BoneBox> skeleton = BoneStore.get(entity, attacker);
            Vec3 location;
            if (skeleton != null) {
                Hit bone = hit(skeleton, entity.position(), start, end);
                if (bone == null) continue;
                location = bone.location();
            } else {
                AABB box = entity.getBoundingBox().inflate(isPick ? entity.getPickRadius() : inflation);
                Optional<Vec3> clip = box.clip(start, end);
                // A start inside the box counts as a hit at distance 0.
                location = box.contains(start) ? start : clip.isPresent() ? clip.get() : null;
                if (location == null) continue;
            }
            double distance = start.distanceToSqr(location);
            // Because the test is <=, a later entity at an equal distance replaces an earlier one.
            if (distance <= nearest) {
                nearest = distance;
                best = new EntityHitResult(entity, location);
            }
        }
        return best;
    }
}
