/*
 * Keeps, for each observing player, the latest client-reported skeleton of every nearby living
 * target, for use in hit tracing. accept() rate-limits and checks a packet, then stores a Snapshot
 * tagged with the server tick and dimension. get() returns only snapshots at most 10 ticks old in
 * the entity's dimension. On the server it prefers the attacker's own view and otherwise takes the
 * newest view from any observer; on the client it defers to the replaceable client function. All
 * state is one static map, emptied by clear() or per player by remove().
 */
package dev.calrivan.geometry;

import dev.calrivan.network.Messages;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** Server-validated short-lived visual skeletons keyed by observer. */
public final class BoneStore {
    public record Snapshot(UUID uuid, ResourceKey<Level> dimension, long tick, List<BoneBox> boxes) {}

    /**
     * tick and received count packets within the current server tick; targets maps an entity UUID
     * to its last accepted snapshot.
     */
    private static final class Observer {
        long tick = -1;
        int received;
        final Map<UUID, Snapshot> targets = new HashMap<>();
    }

    private static final Map<UUID, Observer> OBSERVERS = new HashMap<>();

    public static void clear() {
        OBSERVERS.clear();
    }

    public static void remove(UUID observer) {
        OBSERVERS.remove(observer);
    }

    /** Returns whether at least one finite server-valid box set was accepted for this observer/target. */
    public static boolean accept(ServerPlayer observer, Messages.Bones packet) {
        if (observer.isSpectator()) return false;
        Observer state = OBSERVERS.computeIfAbsent(observer.getUUID(), ignored -> new Observer());
        long tick = observer.server.getTickCount();
        // The counter restarts on each new tick and is raised before any other check, so rejected
        // packets also count toward the limit of 24 per tick.
        if (state.tick != tick) {
            state.tick = tick;
            state.received = 0;
        }
        if (++state.received > 24) return false;
        Entity entity = observer.serverLevel().getEntity(packet.entityId());
        // Entity id and UUID must both match a living target within 96 blocks, and the packet must
        // carry 1 to 48 boxes.
        if (!(entity instanceof LivingEntity target) || !target.getUUID().equals(packet.uuid()) || !target.isAlive()
                || observer.distanceToSqr(target) > 96.0 * 96.0
                || packet.boxes().isEmpty() || packet.boxes().size() > 48) return false;
        Snapshot previous = state.targets.get(packet.uuid());
        // A target is updated at most every other tick: after a snapshot stored at tick 100, the
        // next is accepted from tick 102.
        if (previous != null && tick - previous.tick < 2) return false;
        // The size-based bound is clamped to 3..12; a target 1.8 high and 0.6 wide gives 3.6 + 1.2
        // = 4.8.
        double radius = Math.min(12.0f,
                Math.max(3.0f, target.getBbHeight() * 2 + target.getBbWidth() * 2));
        if (packet.boxes().stream().anyMatch(box -> !box.valid(radius))) return false;
        // Pruning stale and other-dimension entries first means the 128-target cap counts only
        // live snapshots; a target already stored can still be replaced at the cap.
        state.targets.values().removeIf(old -> tick - old.tick > 10
                || old.dimension != observer.level().dimension());
        if (state.targets.size() >= 128 && !state.targets.containsKey(packet.uuid())) return false;
        state.targets.put(packet.uuid(), new Snapshot(packet.uuid(), observer.level().dimension(), tick,
                List.copyOf(packet.boxes())));
        return true;
    }

    /**
     * Null means no usable skeleton, and BoneTrace then falls back to the bounding box.
     */
    public static List<BoneBox> get(Entity entity, Entity attacker) {
        if (entity.level().isClientSide) return client.apply(entity);
        if (attacker instanceof ServerPlayer observer) {
            Observer state = OBSERVERS.get(observer.getUUID());
            Snapshot snapshot = state == null ? null : state.targets.get(entity.getUUID());
            return snapshot != null && snapshot.dimension == entity.level().dimension()
                    && observer.server.getTickCount() - snapshot.tick <= 10 ? snapshot.boxes() : null;
        }
        // Attackers that are not server players get the freshest snapshot supplied by any
        // observer.
        long tick = entity.getServer().getTickCount();
        return OBSERVERS.values().stream()
                .map(state -> state.targets.get(entity.getUUID()))
                .filter(snapshot -> snapshot != null && snapshot.dimension == entity.level().dimension()
                        && tick - snapshot.tick <= 10)
                .max(Comparator.comparingLong(Snapshot::tick))
                .map(Snapshot::boxes).orElse(null);
    }

    /**
     * Client-side lookup, which returns null until it is replaced.
     */
    public static Function<Entity, List<BoneBox>> client = entity -> null;
}
