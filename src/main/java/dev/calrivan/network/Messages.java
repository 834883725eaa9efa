/*
 * Defines the mod's custom network payloads and registers how each is handled when it arrives.
 * Each payload record pairs a namespaced type id with a stream codec whose read order must mirror
 * its write order field by field. Server-bound handlers act only when the sender is a server
 * player, and hand the packet to the bone store, the damage reports or the server config.
 * Client-bound packets go to two replaceable consumers. A per-player tick map, shared by config
 * requests and edits, throttles both.
 */
package dev.calrivan.network;

import dev.calrivan.BodyPart;
import dev.calrivan.config.DamageValues;
import dev.calrivan.config.ServerConfig;
import dev.calrivan.damage.DamageReports;
import dev.calrivan.geometry.BoneBox;
import dev.calrivan.geometry.BoneStore;
import dev.calrivan.geometry.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Messages {
    /**
     * Both consumers start as no-ops, so a client packet that arrives before they are replaced is
     * dropped without error.
     */
    public static Consumer<Config> clientConfig = packet -> {};
    public static Consumer<Hit> clientHit = packet -> {};
    // Tick of each player's last config request or edit, used to throttle them.
    private static final Map<UUID, Long> REQUESTS = new HashMap<>();

    /**
     * All payload ids share the "calrivan" namespace.
     */
    private static <T extends CustomPacketPayload> CustomPacketPayload.Type<T> type(String path) {
        return new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("calrivan", path));
    }

    /**
     * Each coordinate is narrowed to a 32-bit float, so a point takes 12 bytes. The reader below
     * widens it back in the same x, y, z order.
     */
    private static void point(RegistryFriendlyByteBuf out, Point point) {
        out.writeFloat((float) point.x());
        out.writeFloat((float) point.y());
        out.writeFloat((float) point.z());
    }

    private static Point point(RegistryFriendlyByteBuf input) {
        return new Point(input.readFloat(), input.readFloat(), input.readFloat());
    }

    /**
     * Empties the throttle map, so each player's next request or edit passes the time check again.
     */
    public static void clear() {
        REQUESTS.clear();
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // All payloads below are registered under the version string "2".
        PayloadRegistrar registrar = event.registrar("2");
        registrar.playToServer(DebugWatch.TYPE, DebugWatch.CODEC, (packet, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                DamageReports.watch(player, packet);
            }
        });
        registrar.playToClient(Hit.TYPE, Hit.CODEC, (packet, context) -> clientHit.accept(packet));
        registrar.playToServer(Bones.TYPE, Bones.CODEC, (packet, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                BoneStore.accept(player, packet);
            }
        });
        // Config requests need at least 20 ticks since the player's last request or edit. Requests
        // that are too early are dropped without a reply. The default of -100 lets the first
        // request pass at any non-negative tick count, because now + 100 is at least 20.
        registrar.playToServer(Request.TYPE, Request.CODEC, (packet, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                long now = player.server.getTickCount();
                if (now - REQUESTS.getOrDefault(player.getUUID(), -100L) >= 20L) {
                    REQUESTS.put(player.getUUID(), now);
                    ServerConfig.sync(player, "服务端配置已加载");
                }
            }
        });
        // Edits use the same map but only a 5-tick gap. For example, after a request at tick 200,
        // an edit at tick 203 is refused and the player instead gets a fresh sync with a status
        // message. An edit at tick 205 is applied, and it also pushes back the player's next
        // request until tick 225.
        registrar.playToServer(Edit.TYPE, Edit.CODEC, (packet, context) -> {
            if (context.player() instanceof ServerPlayer player) {
                long now = player.server.getTickCount();
                if (now - REQUESTS.getOrDefault(player.getUUID(), -100L) >= 5L) {
                    REQUESTS.put(player.getUUID(), now);
                    ServerConfig.update(player, packet);
                } else {
                    ServerConfig.sync(player, "操作过快，请稍后再保存");
                }
            }
        });
        registrar.playToClient(Config.TYPE, Config.CODEC, (packet, context) -> clientConfig.accept(packet));
    }

    /**
     * Asks the server to turn damage-report watching on or off for the sending player. The
     * generation number is sent along with that choice.
     */
    public record DebugWatch(boolean enabled, int generation) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<DebugWatch> TYPE = Messages.type("debug_watch");
        public static final StreamCodec<RegistryFriendlyByteBuf, DebugWatch> CODEC = StreamCodec.of(
                (out, p) -> { out.writeBoolean(p.enabled); out.writeInt(p.generation); },
                in -> new DebugWatch(in.readBoolean(), in.readInt()));
        @Override public Type<DebugWatch> type() { return TYPE; }
    }
    /**
     * Carries one hit report to the client. The target name is encoded with the component stream
     * codec, which needs the registry-aware buffer.
     */
    public record Hit(int generation, ResourceLocation dimension, Component target, BodyPart part, boolean precise,
                      float damage, float health) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Hit> TYPE = Messages.type("hit");
        public static final StreamCodec<RegistryFriendlyByteBuf, Hit> CODEC = StreamCodec.of(
                (out, p) -> { out.writeInt(p.generation); out.writeResourceLocation(p.dimension); ComponentSerialization.STREAM_CODEC.encode(out, p.target);
                    out.writeEnum(p.part); out.writeBoolean(p.precise); out.writeFloat(p.damage); out.writeFloat(p.health); },
                in -> new Hit(in.readInt(), in.readResourceLocation(), ComponentSerialization.STREAM_CODEC.decode(in),
                        in.readEnum(BodyPart.class), in.readBoolean(), in.readFloat(), in.readFloat()));
        @Override public Type<Hit> type() { return TYPE; }
    }
    /**
     * Sends an entity's bone boxes to the server. Each box is written as an enum and four points,
     * so every box takes 48 float bytes after its part.
     */
    public record Bones(int entityId, UUID uuid, List<BoneBox> boxes) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Bones> TYPE = Messages.type("bones");
        public static final StreamCodec<RegistryFriendlyByteBuf, Bones> CODEC = StreamCodec.of((out, packet) -> {
            out.writeVarInt(packet.entityId);
            out.writeUUID(packet.uuid);
            out.writeVarInt(packet.boxes.size());
            for (BoneBox box : packet.boxes) {
                out.writeEnum(box.part());
                Messages.point(out, box.center());
                Messages.point(out, box.axisX());
                Messages.point(out, box.axisY());
                Messages.point(out, box.axisZ());
            }
        }, input -> {
            int entityId = input.readVarInt();
            UUID uuid = input.readUUID();
            int count = input.readVarInt();
            // The decoder accepts only 1 to 48 boxes, so a packet with no boxes or with more than
            // 48 fails to decode. The encoder does not check this. List.copyOf then makes the
            // decoded list unmodifiable.
            if (count < 1 || count > 48) throw new IllegalArgumentException("Invalid bone count");
            List<BoneBox> boxes = new ArrayList<>(count);
            for (int index = 0; index < count; index++) {
                boxes.add(new BoneBox(input.readEnum(BodyPart.class), Messages.point(input), Messages.point(input),
                        Messages.point(input), Messages.point(input)));
            }
            return new Bones(entityId, uuid, List.copyOf(boxes));
        });
        @Override public Type<Bones> type() { return TYPE; }
    }
    /**
     * The JSON text and the status text are written and read with caps of 1,048,576 and 1024
     * characters. Text that exceeds a cap fails to encode or decode.
     */
    public record Config(long revision, boolean editable, String json, String status) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Config> TYPE = Messages.type("config");
        public static final StreamCodec<RegistryFriendlyByteBuf, Config> CODEC = StreamCodec.of(
                (out, p) -> { out.writeLong(p.revision); out.writeBoolean(p.editable); out.writeUtf(p.json, 1_048_576); out.writeUtf(p.status, 1024); },
                in -> new Config(in.readLong(), in.readBoolean(), in.readUtf(1_048_576), in.readUtf(1024)));
        @Override public Type<Config> type() { return TYPE; }
    }
    /**
     * Carries one config edit tagged with the revision the client last saw. The remove flag is
     * sent along with the edit.
     */
    public record Edit(long revision, String key, DamageValues values, boolean remove) implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Edit> TYPE = Messages.type("edit");
        public static final StreamCodec<RegistryFriendlyByteBuf, Edit> CODEC = StreamCodec.of(
                (out, p) -> {
                    out.writeLong(p.revision);
                    out.writeUtf(p.key, 256);
                    // One float is written per enum constant, in declaration order. The decoder
                    // reads exactly six floats into the DamageValues constructor, so the enum's
                    // count and order must match that constructor's parameters.
                    for (BodyPart part : BodyPart.values()) out.writeFloat(p.values.get(part));
                    out.writeBoolean(p.remove);
                },
                in -> new Edit(in.readLong(), in.readUtf(256), new DamageValues(in.readFloat(), in.readFloat(), in.readFloat(),
                        in.readFloat(), in.readFloat(), in.readFloat()), in.readBoolean()));
        @Override public Type<Edit> type() { return TYPE; }
    }
    /**
     * Carries no data. Its arrival alone asks the server to resend the config.
     */
    public record Request() implements CustomPacketPayload {
        public static final CustomPacketPayload.Type<Request> TYPE = Messages.type("request");
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.of((out, value) -> {}, in -> new Request());
        @Override public Type<Request> type() { return TYPE; }
    }
}
