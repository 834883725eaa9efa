// Stand-in for GWO's bullet.
package com.sgr792.gwo.entity.projectile;

import net.minecraft.nbt.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public class BulletEntity extends Projectile {
    public static final EntityType<BulletEntity> TYPE = EntityType.register("gwo:bullet", BulletEntity::new, 0.1F, 0.1F);
    private LivingEntity shooter;
    private float damage;

    public BulletEntity(EntityType<? extends BulletEntity> type, Level level) { super(type, level); }

    public void configure(LivingEntity shooter, Vec3 velocity) {
        this.shooter = shooter;
        setOwner(shooter);
        setPos(shooter.getEyePosition());
        setDeltaMovement(velocity);
        damage = shooter.getMainHandItem().getItem().attackDamage;
    }

    @Override
    protected boolean canHitEntity(Entity entity) { return entity != shooter && super.canHitEntity(entity); }

    public EntityHitResult closestEntityImpact(Vec3 start, Vec3 end, Vec3 velocity) {
        return ProjectileUtil.getEntityHitResult(level(), this, start, end,
                getBoundingBox().expandTowards(velocity).inflate(1.0), this::canHitEntity, 0.3F);
    }

    @Override
    public void tick() {
        Vec3 start = position(), end = start.add(getDeltaMovement());
        EntityHitResult hit = closestEntityImpact(start, end, getDeltaMovement());
        if (hit == null) {
            setPos(end);
            return;
        }
        hit.getEntity().hurt(damageSources().source("gwo:bullet", this, shooter), damage);
        discard();
    }

    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
}
