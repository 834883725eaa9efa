/*
 * Tracks which players asked for hit reports and forwards each managed hit to the player who
 * caused it. watch stores or drops the generation sent with a debug-watch packet, and report
 * stamps every Hit message with the stored one; remove and clear drop entries.
 */
package dev.calrivan.damage;

import dev.calrivan.BodyPart;
import dev.calrivan.network.Messages;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.network.PacketDistributor;

/** Sends hit reports to players who turned the debug view on, stamped with their generation. */
public final class DamageReports {
    /**
     * One generation per player UUID; a newer enabling packet replaces the older value.
     */
    private static final Map<UUID, Integer> WATCHERS = new HashMap<>();

    public static void watch(ServerPlayer player, Messages.DebugWatch packet) {
        if (packet.enabled()) WATCHERS.put(player.getUUID(), packet.generation());
        else WATCHERS.remove(player.getUUID());
    }

    public static void remove(UUID player) {
        WATCHERS.remove(player);
    }

    public static void clear() {
        WATCHERS.clear();
    }

    public static void report(LivingEntity target, Entity cause, BodyPart part, boolean precise, float damage) {
        // Mobs, null causes and players who are not watching are skipped silently.
        if (!(cause instanceof ServerPlayer player) || !WATCHERS.containsKey(player.getUUID())) return;
        // The health sent is the target's health when report runs.
        PacketDistributor.sendToPlayer(player, new Messages.Hit(WATCHERS.get(player.getUUID()),
                target.level().dimension().location(), target.getDisplayName(), part, precise, damage, target.getHealth()));
    }
}
