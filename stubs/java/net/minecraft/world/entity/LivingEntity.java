// Stand-in for Minecraft's LivingEntity, with NeoForge 21.1's damage pipeline in hurt.
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.common.damagesource.*;

public abstract class LivingEntity extends Entity {
    public float yBodyRot;
    public int armor;
    private float health = getMaxHealth(), absorption;
    private ItemStack mainHand = ItemStack.EMPTY;

    protected LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    public float getMaxHealth() { return 20; }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(getMaxHealth(), health)); }
    public float getAbsorptionAmount() { return absorption; }
    public void setAbsorptionAmount(float amount) { absorption = Math.max(0, amount); }
    public ItemStack getMainHandItem() { return mainHand; }
    public void setItemInHand(ItemStack stack) { mainHand = stack; }
    @Override public ItemStack getWeaponItem() { return mainHand; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Minecraft's invulnerability frames, shield blocking and knockback are absent; only the
        // client side or a dead entity refuses damage.
        if (level().isClientSide || !isAlive()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        if (!CommonHooks.onEntityIncomingDamage(this, container)) return false;
        // A flat cut of min(20, armor)/25 is applied, so 10 armor turns 10 damage into 6;
        // Minecraft also takes damage/(2 + toughness/4) off the armor first, with a floor of one
        // fifth of the armor.
        float afterArmor = container.getNewDamage() * (1 - Math.min(20, armor) / 25.0F);
        container.setReduction(DamageContainer.Reduction.ARMOR, container.getNewDamage() - afterArmor);
        container.setReduction(DamageContainer.Reduction.ABSORPTION, Math.min(absorption, container.getNewDamage()));
        setAbsorptionAmount(absorption - container.getReduction(DamageContainer.Reduction.ABSORPTION));
        float damage = CommonHooks.onLivingDamagePre(this, container);
        if (damage > 0) setHealth(health - damage);
        CommonHooks.onLivingDamagePost(this, container);
        if (!isAlive()) discard();
        return true;
    }
}
