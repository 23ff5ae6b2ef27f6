// Stand-in for the host's EntityDataAccessor (Minecraft/Forge are not served here): the key of one synced entity value.
package net.minecraft.network.syncher;

public class EntityDataAccessor<T> {
    private final int id;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer) {
        this.id = id;
    }

    /** getId. */
    public int m_135015_() {
        return this.id;
    }
}
