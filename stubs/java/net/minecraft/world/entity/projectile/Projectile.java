// Stand-in for Minecraft's Projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<?> type, Level level) { super(type, level); }

    public Entity getOwner() { return owner; }
    public void setOwner(Entity owner) { this.owner = owner; }

    protected boolean canHitEntity(Entity entity) {
        // Never hits the owner, whereas Minecraft allows it once the projectile has left the
        // owner.
        return !entity.isSpectator() && entity.isAlive() && entity != owner;
    }
}
