/*
 * Turns an entity-caused hit into a fixed amount from the server table for one body part. incoming
 * runs server-side: it picks the part by tracing the attack ray through the target's bone boxes,
 * builds rule keys from most to least specific, resolves the amount and stores it under the
 * event's DamageContainer. managed and finalDamage read that entry while it exists, and report
 * removes it and forwards it to DamageReports, so incoming must have run for a container before
 * the other three see it. clear empties the shared map.
 */
package dev.calrivan.damage;

import dev.calrivan.BodyPart;
import dev.calrivan.config.ServerConfig;
import dev.calrivan.geometry.BoneBox;
import dev.calrivan.geometry.BoneStore;
import dev.calrivan.geometry.BoneTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Hits by an entity (melee, arrows, bullets) take a fixed amount from the server's table for the
 * struck body part. Other damage, such as falls, is left alone.
 */
public final class DamageEngine {
    /**
     * precise is true only when the bone trace named the part; otherwise part is the BODY
     * fallback.
     */
    private record Managed(BodyPart part, boolean precise, float amount) {}

    /**
     * Length in blocks of the melee ray cast from the attacker's eyes along its view direction.
     */
    private static final double REACH = 6.0;
    // DamageContainer keeps Object's equality, so this map holds containers weakly and by identity.
    private static final Map<DamageContainer, Managed> HITS = Collections.synchronizedMap(new WeakHashMap<>());

    public static void incoming(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();
        Entity direct = source.getDirectEntity();
        // Client-side events and hits with no direct entity, such as falls, store nothing, so
        // finalDamage later returns the original amount for them.
        if (target.level().isClientSide || direct == null) return;
        BodyPart part = BodyPart.BODY;
        boolean precise = false;
        // A null list means no bone snapshot for this target, so the hit is charged as BODY
        // without a trace.
        List<BoneBox> bones = BoneStore.get(target, source.getEntity());
        if (bones != null) {
            // Projectiles trace one tick of their own motion from where they are now: an arrow at
            // (0, 1, 1) moving (0, 0, 1) gives the segment (0, 1, 1) to (0, 1, 2).
            boolean flying = direct instanceof Projectile;
            Vec3 start = flying ? direct.position() : direct.getEyePosition();
            Vec3 end = start.add(flying ? direct.getDeltaMovement() : direct.getViewVector(1.0F).scale(REACH));
            BoneTrace.Hit hit = BoneTrace.hit(bones, target.position(), start, end);
            // A segment that passes between all boxes leaves the BODY fallback in place rather
            // than cancelling the hit.
            if (hit != null) {
                part = hit.part();
                precise = true;
            }
        }
        // With only the built-in table, a head hit resolves to 10 and a body hit to 6.
        float amount = ServerConfig.table().resolve(keys(target, source, direct)).get(part);
        // A second event for the same container overwrites the earlier entry.
        HITS.put(event.getContainer(), new Managed(part, precise, amount));
    }

    /** Rule keys, most specific first; resolve falls back to "default". */
    private static List<String> keys(LivingEntity target, DamageSource source, Entity direct) {
        // For an arrow from a bow the list is item:minecraft:bow, projectile:minecraft:arrow,
        // damage_type:minecraft:arrow, and resolve takes the first that has a rule.
        List<String> keys = new ArrayList<>();
        ItemStack weapon = source.getWeaponItem();
        // A bullet's own weapon stack replaces the source's; without GWO weaponId is null, so no
        // gwo key is added but the item key still is.
        if (direct instanceof FiredWeapon fired && !fired.calrivan$weapon().isEmpty()) {
            weapon = fired.calrivan$weapon();
            String id = GwoBridge.weaponId(weapon);
            if (id != null) keys.add("gwo:" + id);
        }
        if (weapon != null && !weapon.isEmpty()) keys.add("item:" + BuiltInRegistries.ITEM.getKey(weapon.getItem()));
        // In melee the direct entity is the attacker itself, so no projectile key; a projectile
        // with no owner does get one.
        if (direct != source.getEntity()) keys.add("projectile:" + BuiltInRegistries.ENTITY_TYPE.getKey(direct.getType()));
        keys.add("damage_type:" + target.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getKey(source.type()));
        return keys;
    }

    public static boolean managed(DamageContainer container) {
        return HITS.containsKey(container);
    }

    /** For a managed hit the table's amount replaces armour and every other change. */
    public static float finalDamage(LivingEntity entity, DamageContainer container, float original) {
        Managed hit = HITS.get(container);
        // Unmanaged containers keep the amount they came with.
        return hit == null ? original : hit.amount();
    }

    public static void report(LivingEntity entity, DamageContainer container) {
        // Removing before reporting means each container is reported at most once and managed
        // turns false afterwards.
        Managed hit = HITS.remove(container);
        if (hit != null)
            DamageReports.report(entity, container.getSource().getEntity(), hit.part(), hit.precise(), hit.amount());
    }

    public static void clear() {
        HITS.clear();
    }
}
