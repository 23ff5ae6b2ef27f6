// Stand-in for the host's Resource (Minecraft/Forge are not served here).
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** One resource file: where it comes from and how to open it. */
public class Resource {
    private final String sourcePackId;
    private final IoSupplier<InputStream> streamSupplier;

    public Resource(final String sourcePackId, final IoSupplier<InputStream> streamSupplier) {
        this.sourcePackId = sourcePackId;
        this.streamSupplier = streamSupplier;
    }

    /** open(): a new stream over the file's bytes. */
    public InputStream m_215507_() throws IOException {
        return streamSupplier.get();
    }

    /** openAsReader(): UTF-8 text. */
    public BufferedReader m_215508_() throws IOException {
        return new BufferedReader(new InputStreamReader(m_215507_(), StandardCharsets.UTF_8));
    }

    /** sourcePackId(). */
    public String m_215506_() {
        return sourcePackId;
    }
}
