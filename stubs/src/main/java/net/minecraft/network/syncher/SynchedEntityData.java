// Stand-in for the host's SynchedEntityData (Minecraft/Forge are not served here): an entity's values that the
// game keeps the same on server and client. In the one-process host the client sees the same entity, so the
// values are simply held here.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) {
    }

    /** defineId: a new key for a value of the entity class. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    /** define: the value's starting value. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        this.values.put(key.m_135015_(), value);
    }

    /** get. */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        return (T) this.values.get(key.m_135015_());
    }

    /** set. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        this.values.put(key.m_135015_(), value);
    }
}
