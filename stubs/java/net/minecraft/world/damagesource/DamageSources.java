// Stand-in for Minecraft's DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.player.*;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) { types = registries.registryOrThrow(Registries.DAMAGE_TYPE); }

    public DamageSource source(String type, Entity direct, Entity causing) {
        return new DamageSource(types.get(ResourceLocation.parse(type)), direct, causing);
    }

    public DamageSource playerAttack(Player player) { return source("player_attack", player, player); }
    public DamageSource arrow(Entity arrow, Entity owner) { return source("arrow", arrow, owner); }
    /**
     * Builds a fresh source on every call, whereas Minecraft returns one cached fall source.
     */
    public DamageSource fall() { return source("fall", null, null); }
}
