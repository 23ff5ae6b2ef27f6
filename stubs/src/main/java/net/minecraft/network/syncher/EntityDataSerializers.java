// Stand-in for the host's EntityDataSerializers (Minecraft/Forge are not served here): the value types the mod syncs.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    /** BOOLEAN. */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {
    };

    private EntityDataSerializers() {
    }
}
