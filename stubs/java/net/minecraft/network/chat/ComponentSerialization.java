// Stand-in for Minecraft's component network codec.
package net.minecraft.network.chat;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ComponentSerialization {
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC =
            StreamCodec.of(ComponentSerialization::write, ComponentSerialization::read);

    private static void write(RegistryFriendlyByteBuf out, Component value) {
        MutableComponent component = value.copy();
        out.writeBoolean(component.key != null);
        out.writeUtf(component.key != null ? component.key : component.text, 32767);
        out.writeVarInt(component.args.length);
        for (Object arg : component.args) write(out, arg instanceof Component part ? part : Component.literal(String.valueOf(arg)));
        out.writeVarInt(component.siblings.size());
        for (Component sibling : component.siblings) write(out, sibling);
    }

    private static Component read(RegistryFriendlyByteBuf in) {
        boolean translated = in.readBoolean();
        String value = in.readUtf();
        Object[] args = new Object[in.readVarInt()];
        for (int i = 0; i < args.length; i++) args[i] = read(in);
        MutableComponent component = translated ? Component.translatable(value, args) : Component.literal(value);
        for (int i = in.readVarInt(); i > 0; i--) component.append(read(in));
        return component;
    }
}
