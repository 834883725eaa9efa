// Stand-in for NeoForge's LivingIncomingDamageEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.common.damagesource.*;

/**
 * Lacks NeoForge's amount setter and reduction modifier hooks; listeners can only read the
 * container or cancel.
 */
public class LivingIncomingDamageEvent extends Event implements ICancellableEvent {
    private final LivingEntity entity;
    private final DamageContainer container;

    public LivingIncomingDamageEvent(LivingEntity entity, DamageContainer container) {
        this.entity = entity;
        this.container = container;
    }

    public LivingEntity getEntity() { return entity; }
    public DamageContainer getContainer() { return container; }
    public DamageSource getSource() { return container.getSource(); }
}
