// Stand-in for the host's SavedData (Minecraft/Forge are not served here): world data saved by name to data/<name>.dat.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;

public abstract class SavedData {
    private boolean dirty;

    /** save: writes the data into the tag. */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty. */
    public void m_77762_() {
        this.m_77760_(true);
    }

    public void m_77760_(boolean newDirty) {
        this.dirty = newDirty;
    }

    /** isDirty. */
    public boolean m_77764_() {
        return this.dirty;
    }

    /** save: writes {"data": ..., "DataVersion"} gzip-compressed to the file when dirty. */
    public void m_77757_(File file) {
        if (!this.m_77764_()) {
            return;
        }
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", this.m_7176_(new CompoundTag()));
        root.m_128405_("DataVersion", 3465);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save data " + file, e);
        }
        this.m_77760_(false);
    }
}
