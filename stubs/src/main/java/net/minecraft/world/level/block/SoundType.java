// Stand-in for the host's SoundType (Minecraft/Forge are not served here): the volume and pitch of a block's sounds.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F);
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);

    private final String name;
    public final float f_56731_;
    public final float f_56732_;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
        this.f_56731_ = volume;
        this.f_56732_ = pitch;
    }

    /** getVolume. */
    public float m_56773_() {
        return this.f_56731_;
    }

    /** getPitch. */
    public float m_56774_() {
        return this.f_56732_;
    }

    @Override
    public String toString() {
        return "SoundType[" + this.name + "]";
    }
}
