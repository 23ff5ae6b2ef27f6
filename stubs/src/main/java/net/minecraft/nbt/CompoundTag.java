// Stand-in for the host's CompoundTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/** A map from names to tags, with typed get/put. Missing or mistyped entries read as 0 / "" / empty. */
public class CompoundTag implements Tag {
    private static final Pattern SIMPLE_VALUE = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, Tag> tags;

    public CompoundTag() {
        // Entries keep insertion order here, so key iteration, the binary output and toString all
        // follow the order of the puts; Minecraft backs the compound with a HashMap, whose order
        // is not defined.
        this(new LinkedHashMap<>());
    }

    protected CompoundTag(final Map<String, Tag> tags) {
        this.tags = tags;
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            final Tag tag = entry.getValue();
            output.writeByte(tag.m_7060_());
            if (tag.m_7060_() != Tag.TAG_END) {
                output.writeUTF(entry.getKey());
                tag.m_6434_(output);
            }
        }
        output.writeByte(Tag.TAG_END);
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_COMPOUND;
    }

    /** getAllKeys(). */
    public Set<String> m_128431_() {
        return tags.keySet();
    }

    /** isEmpty(). */
    public boolean m_128456_() {
        return tags.isEmpty();
    }

    /** put(key, tag): returns the tag it replaced. */
    public Tag m_128365_(final String key, final Tag tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tags.put(key, tag);
    }

    /** putByte. */
    public void m_128344_(final String key, final byte value) {
        tags.put(key, ByteTag.m_128266_(value));
    }

    /** putInt. */
    public void m_128405_(final String key, final int value) {
        tags.put(key, IntTag.m_128679_(value));
    }

    /** putLong. */
    public void m_128356_(final String key, final long value) {
        tags.put(key, LongTag.m_128882_(value));
    }

    /** putUUID: stored as an int array of four. */
    public void m_128362_(final String key, final UUID value) {
        tags.put(key, NbtUtils.m_129226_(value));
    }

    /** getUUID. */
    public UUID m_128342_(final String key) {
        return NbtUtils.m_129233_(m_128423_(key));
    }

    /** hasUUID. */
    public boolean m_128403_(final String key) {
        final Tag tag = m_128423_(key);
        return tag instanceof IntArrayTag array && array.m_128648_().length == 4;
    }

    /** putFloat. */
    public void m_128350_(final String key, final float value) {
        tags.put(key, FloatTag.m_128566_(value));
    }

    /** putDouble. */
    public void m_128347_(final String key, final double value) {
        tags.put(key, DoubleTag.m_128500_(value));
    }

    /** putString. */
    public void m_128359_(final String key, final String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    /** putBoolean. */
    public void m_128379_(final String key, final boolean value) {
        tags.put(key, ByteTag.m_128273_(value));
    }

    /** get(key): the tag, or null. */
    public Tag m_128423_(final String key) {
        return tags.get(key);
    }

    /** getTagType(key): the type id, 0 when absent. */
    public byte m_128435_(final String key) {
        final Tag tag = tags.get(key);
        return tag == null ? Tag.TAG_END : tag.m_7060_();
    }

    /** contains(key). */
    public boolean m_128441_(final String key) {
        return tags.containsKey(key);
    }

    /** contains(key, type): 99 accepts every number type. */
    public boolean m_128425_(final String key, final int type) {
        final int actual = m_128435_(key);
        if (actual == type) {
            return true;
        }
        if (type != Tag.TAG_ANY_NUMERIC) {
            return false;
        }
        // This stub has no getters or putters for short, byte-array or long-array values, which
        // Minecraft's CompoundTag provides, so such entries can neither be written nor read
        // through typed calls here.
        return actual >= Tag.TAG_BYTE && actual <= Tag.TAG_DOUBLE;
    }

    private NumericTag number(final String key) {
        return m_128425_(key, Tag.TAG_ANY_NUMERIC) ? (NumericTag) tags.get(key) : null;
    }

    /** getByte. */
    public byte m_128445_(final String key) {
        final NumericTag tag = number(key);
        return tag == null ? 0 : tag.m_7063_();
    }

    /** getInt. */
    public int m_128451_(final String key) {
        final NumericTag tag = number(key);
        return tag == null ? 0 : tag.m_7047_();
    }

    /** getLong. */
    public long m_128454_(final String key) {
        final NumericTag tag = number(key);
        return tag == null ? 0L : tag.m_7046_();
    }

    /** getFloat. */
    public float m_128457_(final String key) {
        final NumericTag tag = number(key);
        return tag == null ? 0.0F : tag.m_7057_();
    }

    /** getDouble. */
    public double m_128459_(final String key) {
        final NumericTag tag = number(key);
        return tag == null ? 0.0 : tag.m_7061_();
    }

    /** getString. */
    public String m_128461_(final String key) {
        return m_128425_(key, Tag.TAG_STRING) ? tags.get(key).m_7916_() : "";
    }

    /** getCompound: the stored compound (not a copy), or a new empty one. */
    public CompoundTag m_128469_(final String key) {
        return m_128425_(key, Tag.TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag();
    }

    /** getList(key, elementType): the stored list if its elements have that type, else a new empty one. */
    public ListTag m_128437_(final String key, final int elementType) {
        if (m_128435_(key) == Tag.TAG_LIST) {
            final ListTag list = (ListTag) tags.get(key);
            if (list.isEmpty() || list.m_7264_() == elementType) {
                return list;
            }
        }
        return new ListTag();
    }

    /** getBoolean. */
    public boolean m_128471_(final String key) {
        return m_128445_(key) != 0;
    }

    /** copy(): a deep copy. */
    @Override
    public CompoundTag m_6426_() {
        final Map<String, Tag> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            copy.put(entry.getKey(), entry.getValue().m_6426_());
        }
        return new CompoundTag(copy);
    }

    /** merge(other): copies other's entries in; compounds merge recursively. */
    public CompoundTag m_128391_(final CompoundTag other) {
        for (Map.Entry<String, Tag> entry : other.tags.entrySet()) {
            final Tag value = entry.getValue();
            if (value instanceof CompoundTag incoming) {
                if (tags.get(entry.getKey()) instanceof CompoundTag existing) {
                    existing.m_128391_(incoming);
                } else {
                    tags.put(entry.getKey(), incoming.m_6426_());
                }
            } else {
                tags.put(entry.getKey(), value.m_6426_());
            }
        }
        return this;
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other instanceof CompoundTag t && tags.equals(t.tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    private static String quoteKey(final String key) {
        return SIMPLE_VALUE.matcher(key).matches() ? key : StringTag.m_129303_(key);
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Tag> entry : tags.entrySet()) {
            if (!first) {
                out.append(',');
            }
            first = false;
            out.append(quoteKey(entry.getKey())).append(':').append(entry.getValue());
        }
        return out.append('}').toString();
    }
}
