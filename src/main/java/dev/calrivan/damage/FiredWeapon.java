package dev.calrivan.damage;

import net.minecraft.world.item.ItemStack;

/** Given to GWO bullets by GwoBulletMixin: the weapon stack the bullet was fired from. */
public interface FiredWeapon {
    ItemStack calrivan$weapon();
}
