// Stand-in for the host's ResourceLocation (Minecraft/Forge are not served here).
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

/** A namespaced id "namespace:path"; the namespace defaults to "minecraft". */
public class ResourceLocation implements Comparable<ResourceLocation> {
    public static final char NAMESPACE_SEPARATOR = ':';
    public static final String DEFAULT_NAMESPACE = "minecraft";

    private final String namespace;
    private final String path;

    public ResourceLocation(final String namespace, final String path) {
        final String ns = namespace == null || namespace.isEmpty() ? DEFAULT_NAMESPACE : namespace;
        if (!m_135843_(ns)) {
            throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + ns + ":" + path);
        }
        if (path == null || !m_135841_(path)) {
            throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + ns + ":" + path);
        }
        this.namespace = ns;
        this.path = path;
    }

    public ResourceLocation(final String id) {
        this(split(id, NAMESPACE_SEPARATOR));
    }

    private ResourceLocation(final String[] parts) {
        this(parts[0], parts[1]);
    }

    /** tryParse: null when the id is not valid. */
    public static ResourceLocation m_135820_(final String id) {
        if (id == null) {
            return null;
        }
        try {
            return new ResourceLocation(id);
        } catch (ResourceLocationException e) {
            return null;
        }
    }

    /** tryBuild(namespace, path): null when either part is not valid. */
    public static ResourceLocation m_214293_(final String namespace, final String path) {
        if (namespace == null || path == null || !m_135843_(namespace) || !m_135841_(path)) {
            return null;
        }
        return new ResourceLocation(namespace, path);
    }

    protected static String[] split(final String id, final char separator) {
        final String[] parts = {DEFAULT_NAMESPACE, id};
        final int at = id.indexOf(separator);
        if (at >= 0) {
            parts[1] = id.substring(at + 1);
            if (at >= 1) {
                parts[0] = id.substring(0, at);
            }
        }
        return parts;
    }

    /** getNamespace. */
    public String m_135827_() {
        return namespace;
    }

    /** getPath. */
    public String m_135815_() {
        return path;
    }

    /** isValidPath. */
    public static boolean m_135841_(final String path) {
        for (int i = 0; i < path.length(); i++) {
            if (!m_135828_(path.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** isValidNamespace. */
    public static boolean m_135843_(final String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            if (!m_135835_(namespace.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** validPathChar. */
    public static boolean m_135828_(final char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '/' || c == '.';
    }

    /** validNamespaceChar. */
    private static boolean m_135835_(final char c) {
        return c == '_' || c == '-' || c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '.';
    }

    @Override
    public String toString() {
        return namespace + NAMESPACE_SEPARATOR + path;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        return other instanceof ResourceLocation loc && namespace.equals(loc.namespace) && path.equals(loc.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(final ResourceLocation other) {
        int result = path.compareTo(other.path);
        if (result == 0) {
            result = namespace.compareTo(other.namespace);
        }
        return result;
    }
}
