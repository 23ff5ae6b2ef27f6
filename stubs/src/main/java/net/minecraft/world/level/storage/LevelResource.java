// Stand-in for the host's LevelResource (Minecraft/Forge are not served here): a path relative to the world folder.
package net.minecraft.world.level.storage;

public class LevelResource {
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) {
        this.id = id;
    }

    /** getId. */
    public String m_78187_() {
        return this.id;
    }

    @Override
    public String toString() {
        return "/" + this.id;
    }
}
