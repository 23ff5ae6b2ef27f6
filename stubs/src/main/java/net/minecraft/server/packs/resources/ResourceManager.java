// Stand-in for the host's ResourceManager (Minecraft/Forge are not served here).
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Finds resources by id; ClasspathResourceManager reads assets/<namespace>/<path> from the classpath. */
public interface ResourceManager {
    /** getResource(id). */
    Optional<Resource> m_213713_(ResourceLocation id);
}
