// Stand-in for the host's SoundType (Minecraft/Forge are not served here): the volume and pitch of a block's sounds.
package net.minecraft.world.level.block;

public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F);
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);

    private final String name;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SoundType[" + this.name + "]";
    }
}
