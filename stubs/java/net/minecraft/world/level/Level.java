// Stand-in for Minecraft's Level.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION,
            ResourceLocation.withDefaultNamespace("overworld"));
    public final boolean isClientSide;
    private final RegistryAccess registries;
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;

    protected Level(RegistryAccess registries, ResourceKey<Level> dimension, boolean isClientSide) {
        this.registries = registries;
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        damageSources = new DamageSources(registries);
    }

    public RegistryAccess registryAccess() { return registries; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DamageSources damageSources() { return damageSources; }
    public MinecraftServer getServer() { return null; }
    public long getGameTime() { return gameTime; }

    public void tickTime() {
        gameTime++;
        // Also purges removed entities, which Minecraft's tickTime does not do.
        entities.values().removeIf(Entity::isRemoved);
    }

    public boolean addFreshEntity(Entity entity) {
        // Always succeeds and posts no join event, replacing any entity with the same id;
        // Minecraft rejects duplicate UUIDs and lets EntityJoinLevelEvent cancel the add.
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity entity = entities.get(id);
        return entity == null || entity.isRemoved() ? null : entity;
    }

    public List<Entity> getAllEntities() {
        return entities.values().stream().filter(entity -> !entity.isRemoved()).toList();
    }

    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> found = new ArrayList<>();
        for (Entity entity : getAllEntities())
            if (entity != except && entity.getBoundingBox().intersects(area) && filter.test(entity)) found.add(entity);
        return found;
    }
}
