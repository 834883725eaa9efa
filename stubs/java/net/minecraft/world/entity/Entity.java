// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;
import java.util.concurrent.atomic.*;
import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Entity {
    private static final AtomicInteger COUNTER = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private int id = COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public MinecraftServer getServer() { return level.getServer(); }
    public RegistryAccess registryAccess() { return level.registryAccess(); }
    public DamageSources damageSources() { return level.damageSources(); }
    public Component getDisplayName() { return type.getDescription(); }

    public Vec3 position() { return position; }
    /**
     * Ignores partialTick and returns the current position, where Minecraft interpolates from the
     * previous tick's position.
     */
    public Vec3 getPosition(float partialTick) { return position; }
    public void setPos(Vec3 position) { this.position = position; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 movement) { deltaMovement = movement; }
    public float getYRot() { return yRot; }
    public float getXRot() { return xRot; }
    public void setRot(float yRot, float xRot) { this.yRot = yRot; this.xRot = xRot; }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getPickRadius() { return 0; }

    public AABB getBoundingBox() {
        double half = getBbWidth() / 2;
        return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + getBbHeight(), position.z + half);
    }

    public Vec3 getEyePosition() { return position.add(0, getBbHeight() * 0.85, 0); }

    public Vec3 getViewVector(float partialTick) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(Entity other) { return position.distanceToSqr(other.position); }
    /**
     * No vehicles exist here, so every entity is its own root vehicle.
     */
    public Entity getRootVehicle() { return this; }
    public boolean canRiderInteract() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    public ItemStack getWeaponItem() { return null; }
    public boolean hurt(DamageSource source, float amount) { return false; }
    /**
     * Does nothing, whereas Minecraft's tick runs the base entity update.
     */
    public void tick() {}

    /**
     * Writes only the subclass data; Minecraft also saves position, motion, rotation and UUID
     * here, and its load reads them back.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) { readAdditionalSaveData(tag); }
    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
}
