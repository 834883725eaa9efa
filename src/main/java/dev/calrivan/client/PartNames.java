/*
 * Assigns each ModelPart of an entity model to a BodyPart and caches the result per model instance
 * in a WeakHashMap. Humanoid models map their named limbs, and hierarchical models start from the
 * root as BODY. Any other model has every non-static ModelPart field scanned up its class chain,
 * classified by field name. add then walks the children recursively, and each child takes its
 * parent's group unless its own name matches a known part. register stores an explicit mapping
 * that of then returns.
 */
package dev.calrivan.client;

import dev.calrivan.BodyPart;
import dev.calrivan.mixin.PartAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

/** Maps model parts to body parts without editing any entity model. */
public final class PartNames {
    /**
     * Keys are held weakly, so a cached mapping is dropped once its model is no longer reachable.
     */
    private static final Map<EntityModel<?>, Map<ModelPart, BodyPart>> CACHE = new WeakHashMap<>();

    public static Map<ModelPart, BodyPart> of(EntityModel<?> model) {
        return CACHE.computeIfAbsent(model, PartNames::build);
    }

    public static void register(EntityModel<?> model, Map<ModelPart, BodyPart> parts) {
        // Copied into an identity map so lookups match parts by reference, as build's maps do.
        CACHE.put(model, new IdentityHashMap<>(parts));
    }

    private static Map<ModelPart, BodyPart> build(EntityModel<?> model) {
        IdentityHashMap<ModelPart, BodyPart> parts = new IdentityHashMap<>();
        if (model instanceof HumanoidModel<?> h) {
            add(parts, h.head, BodyPart.HEAD); add(parts, h.body, BodyPart.BODY);
            add(parts, h.leftArm, BodyPart.LEFT_ARM); add(parts, h.rightArm, BodyPart.RIGHT_ARM);
            add(parts, h.leftLeg, BodyPart.LEFT_LEG); add(parts, h.rightLeg, BodyPart.RIGHT_LEG);
            // When the head has no geometry of its own, the hat stands in for it.
            if (!hasGeometry(h.head)) add(parts, h.hat, BodyPart.HEAD);
        } else if (model instanceof HierarchicalModel<?> h) {
            add(parts, h.root(), BodyPart.BODY);
        } else {
            // Fields that cannot be made accessible or read are skipped, and the scan goes on with
            // the rest.
            for (Class<?> c = model.getClass(); c != null && c != Object.class; c = c.getSuperclass())
                for (Field field : c.getDeclaredFields())
                    if (field.getType() == ModelPart.class && !Modifier.isStatic(field.getModifiers()))
                        try { field.setAccessible(true); add(parts, (ModelPart) field.get(model), named(field.getName(), BodyPart.BODY)); }
                        catch (ReflectiveOperationException | RuntimeException ignored) {}
        }
        return parts;
    }

    /**
     * A part counts as having geometry if one of its cubes has positive extent on all three axes,
     * or any descendant does.
     */
    private static boolean hasGeometry(ModelPart part) {
        if (part == null) return false;
        var accessor = (PartAccessor) (Object) part;
        return accessor.calrivan$cubes().stream()
                        .anyMatch(cube -> cube.maxX > cube.minX && cube.maxY > cube.minY && cube.maxZ > cube.minZ)
                || accessor.calrivan$children().values().stream().anyMatch(PartNames::hasGeometry);
    }

    private static void add(Map<ModelPart, BodyPart> parts, ModelPart part, BodyPart group) {
        // The first group given to a part wins, so a part reached again through another path keeps
        // its earlier mapping.
        if (part == null || parts.containsKey(part)) return;
        parts.put(part, group);
        ((PartAccessor) (Object) part).calrivan$children().forEach((name, child) -> {
            // Overlay layers are not recursed into; the hat is only mapped when build adds it
            // explicitly.
            if (!Set.of("hat", "jacket", "left_sleeve", "right_sleeve", "left_pants", "right_pants").contains(name))
                add(parts, child, named(name, group));
        });
    }

    public static BodyPart named(String raw, BodyPart fallback) {
        // Underscores and case are ignored, e.g. "left_hind_leg" becomes "lefthindleg" and maps to
        // LEFT_LEG, while an unmatched name like "tail" keeps the fallback.
        String name = raw.replace("_", "").toLowerCase(Locale.ROOT);
        return switch (name) {
            case "head", "neck", "beak", "nose" -> BodyPart.HEAD;
            case "body", "torso", "chest", "abdomen" -> BodyPart.BODY;
            case "leftarm","leftfrontleg","leftwing" -> BodyPart.LEFT_ARM;
            case "rightarm","rightfrontleg","rightwing" -> BodyPart.RIGHT_ARM;
            case "leftleg","lefthindleg" -> BodyPart.LEFT_LEG;
            case "rightleg","righthindleg" -> BodyPart.RIGHT_LEG;
            default -> fallback;
        };
    }
}
