// Stand-in for Minecraft's arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class Arrow extends Projectile {
    public ItemStack firedFromWeapon = ItemStack.EMPTY;

    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }

    @Override public ItemStack getWeaponItem() { return firedFromWeapon; }

    @Override
    public void tick() {
        // Flies in a straight line with no gravity, drag or block collision, unlike Minecraft's
        // arrow.
        Vec3 start = position(), end = start.add(getDeltaMovement());
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(level(), this, start, end,
                getBoundingBox().expandTowards(getDeltaMovement()).inflate(1.0), this::canHitEntity, 0.3F);
        if (hit == null) {
            setPos(end);
            return;
        }
        hit.getEntity().hurt(damageSources().arrow(this, getOwner()), (float) Math.ceil(getDeltaMovement().length() * 2));
        discard();
    }
}
