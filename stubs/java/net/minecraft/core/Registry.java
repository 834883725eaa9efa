// Stand-in for Minecraft's registries.
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.*;

public class Registry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    public <V extends T> V register(String id, V value) {
        // Re-registering an id overwrites here; Minecraft's registries reject duplicates.
        values.put(ResourceLocation.parse(id), value);
        keys.put(value, ResourceLocation.parse(id));
        return value;
    }

    public Set<ResourceLocation> keySet() { return values.keySet(); }
    public ResourceLocation getKey(T value) { return keys.get(value); }
    public T get(ResourceLocation id) { return values.get(id); }
}
