// Stand-in for NeoForge's CommonHooks.
package net.neoforged.neoforge.common;

import net.minecraft.world.entity.*;
import net.neoforged.neoforge.common.damagesource.*;
import net.neoforged.neoforge.event.entity.living.*;

public final class CommonHooks {
    public static boolean onEntityIncomingDamage(LivingEntity entity, DamageContainer container) {
        return !NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(entity, container)).isCanceled();
    }

    /**
     * Posts no LivingDamageEvent.Pre, and the post hook no Post event, unlike NeoForge; the damage
     * comes back unchanged.
     */
    public static float onLivingDamagePre(LivingEntity entity, DamageContainer container) {
        return container.getNewDamage();
    }

    public static void onLivingDamagePost(LivingEntity entity, DamageContainer container) {}
}
