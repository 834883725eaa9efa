// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        setUUID(uuid);
        this.name = name;
    }

    @Override public Component getDisplayName() { return Component.literal(name); }

    public void attack(Entity target) {
        // Deals the held item's flat damage, with no attack cooldown, critical hit or sweep as in
        // Minecraft.
        target.hurt(damageSources().playerAttack(this), getMainHandItem().getItem().attackDamage);
    }
}
