// Stand-in for GWO's weapon catalogue.
package com.sgr792.gwo.content;

import java.util.*;
import net.minecraft.core.registries.*;
import net.minecraft.world.item.*;

public final class WeaponContentRegistry {
    private static final Map<String, Item> WEAPONS = new LinkedHashMap<>();
    public static final Item RIFLE = register("rifle", 8), PISTOL = register("pistol", 5);

    private static Item register(String id, float damage) {
        Item gun = BuiltInRegistries.ITEM.register("gwo:" + id, new Item(damage));
        WEAPONS.put(id, gun);
        return gun;
    }

    public static Set<String> ids() { return WEAPONS.keySet(); }

    public static String idOf(Item item) {
        return WEAPONS.entrySet().stream().filter(weapon -> weapon.getValue() == item).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
