// Stand-in for Minecraft's CompoundTag, kept in memory.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    /**
     * Returns nothing, unlike Minecraft's put, which returns the previous tag.
     */
    public void put(String key, Tag value) { values.put(key, value); }
    public void putString(String key, String value) { values.put(key, value); }
    public String getString(String key) { return values.get(key) instanceof String value ? value : ""; }
    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag value ? value : new CompoundTag(); }
    public boolean isEmpty() { return values.isEmpty(); }
}
