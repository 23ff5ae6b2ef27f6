// Stand-in for the host's Resource (Minecraft/Forge are not served here).
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;

/** One resource file: where it comes from and how to open it. */
public class Resource {
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(final String sourcePackId, final IoSupplier<InputStream> streamSupplier) {
        this.streamSupplier = streamSupplier;
    }

    /** open(): a new stream over the file's bytes. */
    public InputStream m_215507_() throws IOException {
        return streamSupplier.get();
    }
}
