// Stand-in for the host's ListTag (Minecraft/Forge are not served here).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list of tags that all have the same type. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), (byte) Tag.TAG_END);
    }

    ListTag(final List<Tag> list, final byte type) {
        this.list = list;
        this.type = type;
    }

    /** getElementType(). */
    public int m_7264_() {
        return type;
    }

    private boolean accepts(final Tag tag) {
        if (tag.m_7060_() == Tag.TAG_END) {
            return false;
        }
        if (type == Tag.TAG_END) {
            type = tag.m_7060_();
            return true;
        }
        return type == tag.m_7060_();
    }

    @Override
    public Tag get(final int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag set(final int index, final Tag tag) {
        final Tag old = list.get(index);
        if (!setTag(index, tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_()
                    + " to list of " + type);
        }
        return old;
    }

    @Override
    public void add(final int index, final Tag tag) {
        if (!addTag(index, tag)) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_()
                    + " to list of " + type);
        }
    }

    @Override
    public Tag remove(final int index) {
        final Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = Tag.TAG_END;
        }
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = Tag.TAG_END;
    }

    /** setTag(index, tag): false when the type does not fit. */
    public boolean setTag(final int index, final Tag tag) {
        if (!accepts(tag)) {
            return false;
        }
        list.set(index, tag);
        return true;
    }

    /** addTag(index, tag): false when the type does not fit. */
    public boolean addTag(final int index, final Tag tag) {
        if (!accepts(tag)) {
            return false;
        }
        list.add(index, tag);
        return true;
    }

    /** getCompound(i): the compound there, or an empty one. */
    public CompoundTag m_128728_(final int index) {
        // This stub offers only this compound getter by index; Minecraft's ListTag also has index
        // getters such as getInt, getDouble and getString.
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound) {
            return compound;
        }
        return new CompoundTag();
    }

    @Override
    public void m_6434_(final DataOutput output) throws IOException {
        final byte elementType = list.isEmpty() ? (byte) Tag.TAG_END : type;
        output.writeByte(elementType);
        output.writeInt(list.size());
        for (Tag tag : list) {
            tag.m_6434_(output);
        }
    }

    @Override
    public byte m_7060_() {
        return Tag.TAG_LIST;
    }

    @Override
    public ListTag m_6426_() {
        final List<Tag> copy = new ArrayList<>(list.size());
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return new ListTag(copy, type);
    }

    @Override
    public boolean equals(final Object other) {
        return this == other || other instanceof ListTag t && list.equals(t.list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i != 0) {
                out.append(',');
            }
            out.append(list.get(i));
        }
        return out.append(']').toString();
    }
}
