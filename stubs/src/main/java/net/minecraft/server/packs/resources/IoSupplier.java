// Stand-in for the host's IoSupplier (Minecraft/Forge are not served here).
package net.minecraft.server.packs.resources;

import java.io.IOException;

/** A supplier that may fail with an IOException (opens resource streams). */
@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
