/*
 * Fires real hits through the game to check damage amounts: fall damage stays vanilla, melee and
 * arrows take the struck part's value from the most specific rule, GWO bullets carry their weapon
 * through save and load, and shots between limbs miss once bones are known.
 */
package dev.calrivan;

import static org.junit.jupiter.api.Assertions.*;

import com.sgr792.gwo.content.*;
import com.sgr792.gwo.entity.projectile.*;
import dev.calrivan.config.*;
import dev.calrivan.damage.*;
import java.util.*;
import net.minecraft.nbt.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import org.junit.jupiter.api.*;

class DamageTest extends GameTest {
    static final DamageValues SWORD = new DamageValues(11, 7, 5, 5, 3, 3), BOW = new DamageValues(9, 5, 2, 2, 1, 1),
            ARROW = new DamageValues(8, 4, 2, 2, 1, 1), RIFLE = new DamageValues(10, 6, 2, 2, 1, 1);

    /**
     * Spawns an arrow at (x, y, 1) moving one block per tick along z toward the zombie, owned by
     * the player and optionally marked as fired from a bow, then runs three ticks.
     */
    Arrow shoot(double x, double y, boolean bow) {
        Arrow arrow = GAME.spawn(EntityType.ARROW, new Vec3(x, y, 1));
        arrow.setOwner(player);
        arrow.setDeltaMovement(new Vec3(0, 0, 1));
        if (bow) arrow.firedFromWeapon = new ItemStack(Items.BOW);
        for (int tick = 0; tick < 3; tick++) GAME.tick();
        return arrow;
    }

    @Test
    void meleeTakesTheStruckPartsValueAndSparesAbsorptionWhileFallsStayVanilla() throws Exception {
        zombie.setAbsorptionAmount(2);
        // Fall damage stays vanilla: absorption 2 takes part of the 3, so health drops from 20 to
        // 19.
        zombie.hurt(zombie.damageSources().fall(), 3);
        assertEquals(19, zombie.getHealth());
        write(Map.of("item:minecraft:iron_sword", SWORD));
        GAME.command(player, "/calrivan reload");
        player.setItemInHand(new ItemStack(Items.IRON_SWORD));
        zombie.armor = 20;
        zombie.setAbsorptionAmount(4);
        GAME.frame();
        // Eleven ticks expire the bones, so the first swing lands as BODY: 19 - 7 = 12.
        for (int tick = 0; tick < 11; tick++) GAME.tick();
        GAME.attack();
        assertEquals(12, zombie.getHealth());
        GAME.frame();
        // After a frame the bones are back and the swing hits the head: 12 - 11 = 1, with armour
        // 20 and absorption 4 ignored.
        GAME.attack();
        assertEquals(1, zombie.getHealth());
        assertEquals(4, zombie.getAbsorptionAmount());
    }

    @Test
    void theMostSpecificRuleDecides() throws Exception {
        write(Map.of("item:minecraft:bow", BOW, "projectile:minecraft:arrow", ARROW, "damage_type:minecraft:arrow", SWORD,
                "gwo:rifle", RIFLE, "item:gwo:rifle", SWORD));
        GAME.command(player, "/calrivan reload");
        // The bow arrow matches item:minecraft:bow before the arrow rules: BODY 5 takes 20 to 15;
        // a plain arrow then matches projectile:minecraft:arrow, BODY 4, giving 11.
        shoot(0, 1, true);
        assertEquals(15, zombie.getHealth());
        shoot(0, 1, false);
        assertEquals(11, zombie.getHealth());
        GAME.frame();
        player.setItemInHand(new ItemStack(WeaponContentRegistry.RIFLE));
        BulletEntity bullet = GAME.spawn(BulletEntity.TYPE, Vec3.ZERO);
        bullet.configure(player, new Vec3(0, 0, 1));
        BulletEntity copy = BulletEntity.TYPE.create(GAME.server.overworld());
        // The bullet's weapon must survive a save and load for the gwo key to be built after a
        // reload.
        copy.load(bullet.saveWithoutId(new CompoundTag()));
        assertSame(WeaponContentRegistry.RIFLE, ((FiredWeapon) copy).calrivan$weapon().getItem());
        for (int tick = 0; tick < 3; tick++) GAME.tick();
        // gwo:rifle beats item:gwo:rifle: a head hit of 10 takes 11 to 1, where the SWORD rule
        // would have taken 11.
        assertEquals(1, zombie.getHealth());
    }

    @Test
    void shotsBetweenTheLimbsMissWhenBonesAreKnown() {
        zombie.setPos(new Vec3(0.28, 0, 2.5));
        GAME.tick();
        GAME.frame();
        // The first frame still picks by the vanilla box; once the bones are known the pick at x
        // 0.28 misses.
        assertNotNull(GAME.minecraft.hitResult);
        GAME.frame();
        assertNull(GAME.minecraft.hitResult);
        // An arrow at x 0 and height 1.7 passes between the bones and leaves the zombie unhurt,
        // but after the bones expire the same shot lands.
        assertFalse(shoot(0, 1.7, false).isRemoved());
        assertEquals(20, zombie.getHealth());
        for (int tick = 0; tick < 11; tick++) GAME.tick();
        assertTrue(shoot(0, 1.7, false).isRemoved());
        Object foreign = new Object();
        // Results that are not entity hits pass through refine unchanged.
        assertSame(foreign, GwoBridge.refine(zombie, player, Vec3.ZERO, Vec3.ZERO, foreign, entity -> true));
    }
}
