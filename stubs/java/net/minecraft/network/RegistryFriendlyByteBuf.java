// Stand-in for Minecraft's packet buffer.
package net.minecraft.network;

import java.nio.*;
import java.nio.charset.*;
import java.util.*;
import net.minecraft.resources.*;

public class RegistryFriendlyByteBuf {
    private byte[] bytes;
    private int writer, reader;

    public RegistryFriendlyByteBuf(byte[] bytes) {
        this.bytes = bytes;
        writer = bytes.length;
    }

    public byte[] toByteArray() { return Arrays.copyOf(bytes, writer); }

    private ByteBuffer write(int size) {
        if (writer + size > bytes.length) bytes = Arrays.copyOf(bytes, 2 * (writer + size));
        writer += size;
        return ByteBuffer.wrap(bytes, writer - size, size);
    }

    private ByteBuffer read(int size) {
        if (reader + size > writer) throw new IndexOutOfBoundsException("Read past the end of the packet");
        reader += size;
        return ByteBuffer.wrap(bytes, reader - size, size);
    }

    public void writeBoolean(boolean value) { write(1).put((byte) (value ? 1 : 0)); }
    public boolean readBoolean() { return read(1).get() != 0; }
    public void writeInt(int value) { write(4).putInt(value); }
    public int readInt() { return read(4).getInt(); }
    public void writeLong(long value) { write(8).putLong(value); }
    public long readLong() { return read(8).getLong(); }
    public void writeFloat(float value) { write(4).putFloat(value); }
    public float readFloat() { return read(4).getFloat(); }

    // VarInts cross as plain ints here: only the two ends of this buffer read them.
    public void writeVarInt(int value) { writeInt(value); }
    public int readVarInt() { return readInt(); }

    public void writeUUID(UUID uuid) { writeLong(uuid.getMostSignificantBits()); writeLong(uuid.getLeastSignificantBits()); }
    public UUID readUUID() { return new UUID(readLong(), readLong()); }
    public void writeEnum(Enum<?> value) { writeVarInt(value.ordinal()); }
    public <T extends Enum<T>> T readEnum(Class<T> type) { return type.getEnumConstants()[readVarInt()]; }
    public void writeResourceLocation(ResourceLocation id) { writeUtf(id.toString(), 32767); }
    public ResourceLocation readResourceLocation() { return ResourceLocation.parse(readUtf(32767)); }

    public void writeUtf(String text, int maxLength) {
        // Only the char count is checked; Minecraft also limits the encoded byte count.
        if (text.length() > maxLength) throw new IllegalArgumentException("String too long: " + text.length() + " > " + maxLength);
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(utf.length);
        write(utf.length).put(utf);
    }

    /**
     * maxLength is ignored on read, where Minecraft throws on an over-long string.
     */
    public String readUtf(int maxLength) { return StandardCharsets.UTF_8.decode(read(readVarInt())).toString(); }
}
