// Stand-in for Minecraft's Item.
package net.minecraft.world.item;

public class Item {
    public final float attackDamage;

    public Item(float attackDamage) { this.attackDamage = attackDamage; }
}
