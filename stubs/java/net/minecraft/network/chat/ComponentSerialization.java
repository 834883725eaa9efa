// Stand-in for Minecraft's component network codec: the component crosses as its resolved text.
package net.minecraft.network.chat;

import net.minecraft.network.*;
import net.minecraft.network.codec.*;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
            (out, component) -> out.writeUtf(component.getString(), 32767), in -> Component.literal(in.readUtf(32767)));
}
