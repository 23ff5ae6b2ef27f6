// Stand-in resource manager (Minecraft/Forge are not served here): the client assets on the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/** Resources read from the classpath under &lt;root&gt;/&lt;namespace&gt;/&lt;path&gt; (root "assets" or "data"). */
public class ClasspathResourceManager implements ResourceManager {
    /** The client resources (assets/). */
    public static final ClasspathResourceManager ASSETS = new ClasspathResourceManager("assets");

    private final String root;
    private final ClassLoader loader;

    public ClasspathResourceManager(final String root) {
        this(root, ClasspathResourceManager.class.getClassLoader());
    }

    public ClasspathResourceManager(final String root, final ClassLoader loader) {
        this.root = root;
        this.loader = loader;
    }

    /** The classpath name of the file for that id. */
    public String pathOf(final ResourceLocation id) {
        return root + "/" + id.m_135827_() + "/" + id.m_135815_();
    }

    @Override
    public Optional<Resource> m_213713_(final ResourceLocation id) {
        final String path = pathOf(id);
        final URL url = loader.getResource(path);
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource("classpath", () -> {
            final InputStream stream = loader.getResourceAsStream(path);
            if (stream == null) {
                throw new IOException("Resource vanished: " + path);
            }
            return stream;
        }));
    }
}
