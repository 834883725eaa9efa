// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

import java.util.*;
import net.minecraft.client.*;
import net.minecraft.network.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.level.*;
import net.minecraft.world.entity.player.*;
import net.neoforged.neoforge.network.registration.*;

/**
 * Nothing goes over a network: each payload round-trips through its registered codec and its
 * handler runs at once; sendToPlayer also stores the decoded copy in player.received and handles
 * it only for the local player.
 */
public final class PacketDistributor {
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        deliver(PayloadRegistrar.TO_SERVER, payload,
                minecraft.getSingleplayerServer().getPlayerList().getPlayer(minecraft.player.getUUID()));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        boolean local = minecraft.player != null && minecraft.player.getUUID().equals(player.getUUID());
        player.received.add(deliver(PayloadRegistrar.TO_CLIENT, payload, local ? minecraft.player : null));
    }

    @SuppressWarnings("unchecked")
    private static <T> T deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> channel,
                                 CustomPacketPayload payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) channel.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf out = new RegistryFriendlyByteBuf(new byte[0]);
        registration.codec().encode(out, (T) payload);
        T decoded = registration.codec().decode(new RegistryFriendlyByteBuf(out.toByteArray()));
        if (receiver != null) registration.handler().handle(decoded, () -> receiver);
        return decoded;
    }
}
