// Stand-in for Minecraft's Items.
package net.minecraft.world.item;

import net.minecraft.core.registries.*;

public final class Items {
    public static final Item AIR = BuiltInRegistries.ITEM.register("minecraft:air", new Item(1));
    public static final Item IRON_SWORD = BuiltInRegistries.ITEM.register("minecraft:iron_sword", new Item(6));
    public static final Item BOW = BuiltInRegistries.ITEM.register("minecraft:bow", new Item(1));
}
