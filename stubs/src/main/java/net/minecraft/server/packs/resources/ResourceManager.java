// Stand-in for the host's ResourceManager (Minecraft/Forge are not served here).
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Finds resources by id; ClasspathResourceManager reads assets/<namespace>/<path> from the classpath. */
public interface ResourceManager {
    /** getResource(id). */
    Optional<Resource> m_213713_(ResourceLocation id);

    /** getResourceOrThrow(id). */
    default Resource m_215593_(final ResourceLocation id) throws FileNotFoundException {
        return m_213713_(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }

    /** getResourceStack(id): every pack's copy; here at most one. */
    default List<Resource> m_213829_(final ResourceLocation id) {
        return m_213713_(id).map(List::of).orElse(List.of());
    }

    /** getNamespaces(). */
    Set<String> m_7187_();
}
