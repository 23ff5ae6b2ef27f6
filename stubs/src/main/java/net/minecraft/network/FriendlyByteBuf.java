// Stand-in for Minecraft's FriendlyByteBuf (Minecraft/Forge are not served here): a growable byte buffer.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;

/** Big-endian like Netty's ByteBuf, with a reader and a writer index. */
public class FriendlyByteBuf {

    public static final int MAX_STRING_LENGTH = 32767;

    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() {
        this.data = new byte[64];
    }

    /** A buffer holding the given bytes, ready to be read. */
    public FriendlyByteBuf(byte[] bytes) {
        // The stub copies the given array and owns its own growable array, where Minecraft's
        // FriendlyByteBuf wraps a Netty ByteBuf that it is given.
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    // ---- indices ----

    public int readableBytes() {
        return writerIndex - readerIndex;
    }

    /** The written bytes (from 0 to the writer index). */
    public byte[] array() {
        // Returns a new copy holding only the written bytes, where Netty's ByteBuf.array() returns
        // the whole backing array itself, including any unwritten capacity.
        return Arrays.copyOf(data, writerIndex);
    }

    private void ensureWritable(int count) {
        if (writerIndex + count > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + count));
        }
    }

    private void ensureReadable(int count) {
        if (readerIndex + count > writerIndex) {
            throw new IndexOutOfBoundsException(String.format(
                    "readerIndex(%d) + length(%d) exceeds writerIndex(%d)", readerIndex, count, writerIndex));
        }
    }

    // ---- primitives ----

    public FriendlyByteBuf writeByte(int value) {
        ensureWritable(1);
        data[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        ensureReadable(1);
        return data[readerIndex++];
    }

    public short readUnsignedByte() {
        return (short) (readByte() & 0xFF);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeInt(int value) {
        ensureWritable(4);
        for (int shift = 24; shift >= 0; shift -= 8) {
            data[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public int readInt() {
        ensureReadable(4);
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[readerIndex++] & 0xFF);
        }
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        ensureWritable(8);
        for (int shift = 56; shift >= 0; shift -= 8) {
            data[writerIndex++] = (byte) (value >>> shift);
        }
        return this;
    }

    public long readLong() {
        ensureReadable(8);
        long value = 0L;
        for (int i = 0; i < 8; i++) {
            value = (value << 8) | (data[readerIndex++] & 0xFFL);
        }
        return value;
    }

    public FriendlyByteBuf writeFloat(float value) {
        return writeInt(Float.floatToRawIntBits(value));
    }

    public float readFloat() {
        return Float.intBitsToFloat(readInt());
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToRawLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeBytes(byte[] bytes) {
        ensureWritable(bytes.length);
        System.arraycopy(bytes, 0, data, writerIndex, bytes.length);
        writerIndex += bytes.length;
        return this;
    }

    public FriendlyByteBuf readBytes(byte[] into) {
        ensureReadable(into.length);
        System.arraycopy(data, readerIndex, into, 0, into.length);
        readerIndex += into.length;
        return this;
    }

    public byte[] readBytes(int length) {
        byte[] out = new byte[length];
        readBytes(out);
        return out;
    }

    // ---- Minecraft's forms ----

    /** writeVarInt: 7 bits per byte, low groups first. */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** readVarInt. */
    public int m_130242_() {
        int value = 0;
        int size = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << size++ * 7;
            if (size > 5) {
                throw new RuntimeException("VarInt too big");
            }
        } while ((b & 128) == 128);
        return value;
    }

    /** writeVarLong. */
    public FriendlyByteBuf m_130103_(long value) {
        while ((value & -128L) != 0L) {
            writeByte((int) (value & 127L) | 128);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    /** readVarLong. */
    public long m_130258_() {
        long value = 0L;
        int size = 0;
        byte b;
        do {
            b = readByte();
            value |= (long) (b & 127) << size++ * 7;
            if (size > 10) {
                throw new RuntimeException("VarLong too big");
            }
        } while ((b & 128) == 128);
        return value;
    }

    /** writeUtf with the default limit. */
    public FriendlyByteBuf m_130070_(String text) {
        return m_130072_(text, MAX_STRING_LENGTH);
    }

    /** writeUtf(text, maxLength): var-int byte length then UTF-8. */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            // The stub throws IllegalArgumentException for an oversized string, where Minecraft's
            // writeUtf throws Netty's EncoderException.
            throw new IllegalArgumentException(
                    "String too big (was " + text.length() + " characters, max " + maxLength + ")");
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int maxBytes = maxLength * 3;
        if (bytes.length > maxBytes) {
            throw new IllegalArgumentException(
                    "String too big (was " + bytes.length + " bytes encoded, max " + maxBytes + ")");
        }
        m_130130_(bytes.length);
        return writeBytes(bytes);
    }

    /** readUtf(maxLength). */
    public String m_130136_(int maxLength) {
        int maxBytes = maxLength * 3;
        int length = m_130242_();
        if (length > maxBytes) {
            // The stub's readUtf throws IllegalStateException for these bad lengths, where
            // Minecraft's throws Netty's DecoderException.
            throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed ("
                    + length + " > " + maxBytes + ")");
        }
        if (length < 0) {
            throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
        }
        String text = new String(readBytes(length), StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("The received string length is longer than maximum allowed ("
                    + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    /** writeUUID: most then least significant bits. */
    public FriendlyByteBuf m_130077_(UUID id) {
        writeLong(id.getMostSignificantBits());
        return writeLong(id.getLeastSignificantBits());
    }

    /** readUUID. */
    public UUID m_130259_() {
        return new UUID(readLong(), readLong());
    }

    /** writeBlockPos: the packed long. */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        return writeLong(pos.m_121878_());
    }

    /** readBlockPos. */
    public BlockPos m_130135_() {
        return BlockPos.m_122022_(readLong());
    }

    /** writeEnum: the ordinal as a var-int. */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum. */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /** writeNbt: binary NBT, or a single end byte (0) for null. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) {
            return writeByte(0);
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            NbtIo.m_128941_(tag, new DataOutputStream(bytes));
            return writeBytes(bytes.toByteArray());
        } catch (IOException ex) {
            throw new IllegalArgumentException("Failed to write NBT: " + ex.getMessage(), ex);
        }
    }

    /** readNbt: null when the end byte (0) was written. */
    public CompoundTag m_130260_() {
        ensureReadable(1);
        if (data[readerIndex] == 0) {
            readerIndex++;
            return null;
        }
        // The stub reads a tag of any size, where Minecraft's readNbt() caps the bytes read with
        // an NbtAccounter quota and fails beyond it.
        ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, writerIndex - readerIndex);
        int before = in.available();
        try {
            CompoundTag tag = NbtIo.m_128928_(new DataInputStream(in));
            readerIndex += before - in.available();
            return tag;
        } catch (IOException ex) {
            throw new IllegalStateException("Failed to read NBT: " + ex.getMessage(), ex);
        }
    }

    /** writeComponent: the JSON form, up to 262144 characters. */
    public FriendlyByteBuf m_130083_(Component component) {
        return m_130072_(Component.Serializer.toJson(component), 262144);
    }

    /** readComponent. */
    public Component m_130238_() {
        return Component.Serializer.fromJson(m_130136_(262144));
    }

    @Override
    public String toString() {
        return "FriendlyByteBuf(ridx: " + readerIndex + ", widx: " + writerIndex + ", cap: " + data.length + ")";
    }
}
