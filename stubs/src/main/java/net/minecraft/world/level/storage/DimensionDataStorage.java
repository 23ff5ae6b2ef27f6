// Stand-in for the host's DimensionDataStorage (Minecraft/Forge are not served here): SavedData by name, loaded from and saved to a data folder.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    private File getDataFile(String name) {
        return new File(this.dataFolder, name + ".dat");
    }

    /** computeIfAbsent: the cached data, else the saved file read by the loader, else a new one. */
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> loader, Supplier<T> factory, String name) {
        T data = this.m_164858_(loader, name);
        if (data != null) {
            return data;
        }
        T created = factory.get();
        this.m_164855_(name, created);
        return created;
    }

    /** get: the cached data, else the saved file read by the loader, else null. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> loader, String name) {
        SavedData cached = this.cache.get(name);
        if (cached == null && !this.cache.containsKey(name)) {
            T loaded = this.readSavedData(loader, name);
            this.cache.put(name, loaded);
            cached = loaded;
        }
        return (T) cached;
    }

    private <T extends SavedData> T readSavedData(Function<CompoundTag, T> loader, String name) {
        File file = this.getDataFile(name);
        if (!file.exists()) {
            return null;
        }
        try {
            CompoundTag root = NbtIo.m_128937_(file);
            return loader.apply(root.m_128469_("data"));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Error loading saved data: " + name, e);
        }
    }

    /** set. */
    public void m_164855_(String name, SavedData data) {
        this.cache.put(name, data);
    }

    /** save: writes every dirty SavedData to data/<name>.dat. */
    public void m_78151_() {
        this.cache.forEach((name, data) -> {
            if (data != null) {
                data.m_77757_(this.getDataFile(name));
            }
        });
    }
}
