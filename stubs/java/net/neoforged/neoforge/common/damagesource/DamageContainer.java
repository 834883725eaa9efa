// Stand-in for NeoForge's DamageContainer.
package net.neoforged.neoforge.common.damagesource;

import java.util.*;
import net.minecraft.world.damagesource.*;

public class DamageContainer {
    /**
     * NeoForge also has invulnerability, enchantment and mob effect reductions, none of which are
     * modelled here.
     */
    public enum Reduction { ARMOR, ABSORPTION }

    private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);
    private final DamageSource source;
    private float newDamage;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        newDamage = originalDamage;
    }

    public DamageSource getSource() { return source; }
    public float getNewDamage() { return newDamage; }
    public float getReduction(Reduction type) { return reductions.getOrDefault(type, 0F); }

    public void setReduction(Reduction type, float reduction) {
        reductions.put(type, Math.max(0, modifyReduction(type, reduction)));
        newDamage = Math.max(0, newDamage - getReduction(type));
    }

    /** Where NeoForge applies the reduction modifiers that mods register; none are registered here. */
    private float modifyReduction(Reduction type, float reduction) {
        return reduction;
    }
}
