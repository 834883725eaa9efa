// Stand-in for Minecraft's EntityType.
package net.minecraft.world.entity;

import net.minecraft.core.registries.*;
import net.minecraft.network.chat.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.*;

public final class EntityType<T extends Entity> {
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static final EntityType<Entity> PLAYER = register("minecraft:player", null, 0.6F, 1.8F);
    public static final EntityType<Zombie> ZOMBIE = register("minecraft:zombie", Zombie::new, 0.6F, 1.95F);
    public static final EntityType<Arrow> ARROW = register("minecraft:arrow", Arrow::new, 0.5F, 0.5F);

    private final EntityFactory<T> factory;
    private final float width, height;

    public EntityType(EntityFactory<T> factory, float width, float height) {
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    public static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height) {
        return BuiltInRegistries.ENTITY_TYPE.register(id, new EntityType<>(factory, width, height));
    }

    /**
     * For PLAYER this throws a NullPointerException because its factory is null, where Minecraft's
     * creates nothing and returns null; feature flags are not checked.
     */
    public T create(Level level) { return factory.create(this, level); }
    public float getWidth() { return width; }
    public float getHeight() { return height; }

    public Component getDescription() {
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return Component.translatable("entity." + id.namespace() + "." + id.path());
    }
}
