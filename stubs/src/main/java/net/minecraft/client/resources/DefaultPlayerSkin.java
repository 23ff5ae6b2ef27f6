// Stand-in for the host's DefaultPlayerSkin: the default skin a player UUID gets.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    /** slim ones first, then wide ones */
    private static final int COUNT = NAMES.length * 2;

    /** getDefaultSkin(uuid): one of the 18 default skins, chosen by the UUID's hash. */
    public static ResourceLocation m_118627_(final UUID uuid) {
        int index = Math.floorMod(uuid.hashCode(), COUNT);
        return texture(NAMES[index % NAMES.length], index < NAMES.length);
    }

    private static ResourceLocation texture(final String name, final boolean slim) {
        return new ResourceLocation("minecraft", "textures/entity/player/" + (slim ? "slim" : "wide") + "/" + name + ".png");
    }
}
