// Stand-in for the host's NbtIo (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** The binary NBT format; files are gzip compressed. */
public final class NbtIo {
    /** readCompressed(File). */
    public static CompoundTag m_128937_(final File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return m_128939_(in);
        }
    }

    /** readCompressed(InputStream). */
    public static CompoundTag m_128939_(final InputStream in) throws IOException {
        // The gzip and data streams built here are never closed, so the stream passed in stays
        // open and the caller must close it; Minecraft's readCompressed closes the stream it
        // wraps.
        final DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        return m_128928_(data);
    }

    /** writeCompressed(tag, File). */
    public static void m_128944_(final CompoundTag tag, final File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            m_128947_(tag, out);
        }
    }

    /** writeCompressed(tag, OutputStream). */
    public static void m_128947_(final CompoundTag tag, final OutputStream out) throws IOException {
        final DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        m_128941_(tag, data);
        data.close();
    }

    /** read(DataInput): the root must be a compound. */
    public static CompoundTag m_128928_(final DataInput input) throws IOException {
        final Tag tag = readUnnamedTag(input, 0);
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new IOException("Root tag must be a named compound tag");
    }

    /** write(tag, DataOutput): as the named root tag "". */
    public static void m_128941_(final CompoundTag tag, final DataOutput output) throws IOException {
        m_128950_(tag, output);
    }

    /** writeUnnamedTag(tag, DataOutput): type, empty name, payload. */
    public static void m_128950_(final Tag tag, final DataOutput output) throws IOException {
        output.writeByte(tag.m_7060_());
        if (tag.m_7060_() != Tag.TAG_END) {
            output.writeUTF("");
            tag.m_6434_(output);
        }
    }

    /** Reads a root tag: type, name (dropped), payload. */
    public static Tag readUnnamedTag(final DataInput input, final int depth) throws IOException {
        // No byte quota is kept while reading, unlike Minecraft's reader, which counts bytes
        // against an NbtAccounter; only the depth limit in readPayload applies.
        final byte type = input.readByte();
        if (type == Tag.TAG_END) {
            return EndTag.f_128534_;
        }
        input.readUTF();
        return readPayload(type, input, depth);
    }

    /** Reads the payload of one tag of that type. */
    public static Tag readPayload(final byte type, final DataInput input, final int depth) throws IOException {
        if (depth > Tag.MAX_DEPTH) {
            throw new RuntimeException("Tried to read NBT tag with too high complexity, depth > " + Tag.MAX_DEPTH);
        }
        switch (type) {
            case Tag.TAG_END:
                return EndTag.f_128534_;
            case Tag.TAG_BYTE:
                return ByteTag.m_128266_(input.readByte());
            case Tag.TAG_INT:
                return IntTag.m_128679_(input.readInt());
            case Tag.TAG_LONG:
                return LongTag.m_128882_(input.readLong());
            case Tag.TAG_FLOAT:
                return FloatTag.m_128566_(input.readFloat());
            case Tag.TAG_DOUBLE:
                return DoubleTag.m_128500_(input.readDouble());
            case Tag.TAG_STRING: {
                final String text = input.readUTF();
                return StringTag.m_129297_(text);
            }
            case Tag.TAG_LIST: {
                final byte elementType = input.readByte();
                final int length = input.readInt();
                if (elementType == Tag.TAG_END && length > 0) {
                    throw new IOException("Missing type on ListTag");
                }
                final List<Tag> items = new ArrayList<>(Math.max(0, length));
                for (int i = 0; i < length; i++) {
                    items.add(readPayload(elementType, input, depth + 1));
                }
                return new ListTag(items, elementType);
            }
            case Tag.TAG_COMPOUND: {
                final Map<String, Tag> entries = new LinkedHashMap<>();
                byte entryType;
                while ((entryType = input.readByte()) != Tag.TAG_END) {
                    final String name = input.readUTF();
                    final Tag value = readPayload(entryType, input, depth + 1);
                    entries.put(name, value);
                }
                return new CompoundTag(entries);
            }
            case Tag.TAG_INT_ARRAY: {
                final int length = input.readInt();
                final int[] ints = new int[length];
                for (int i = 0; i < length; i++) {
                    ints[i] = input.readInt();
                }
                return new IntArrayTag(ints);
            }
            // Only the tag types listed above are read; short, byte-array and long-array tags,
            // which Minecraft reads, land here and throw.
            default:
                throw new IOException("Invalid tag id: " + type);
        }
    }
}
