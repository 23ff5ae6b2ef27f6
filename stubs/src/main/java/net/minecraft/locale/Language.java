// Stand-in for Minecraft's Language (Minecraft/Forge are not served here): translations from the lang JSON files.
package net.minecraft.locale;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {

    public static final String DEFAULT = "en_us";

    private static final Map<String, Language> LOADED = new HashMap<>();
    private static String selected = DEFAULT;

    private final Map<String, String> storage;

    private Language(String code, Map<String, String> storage) {
        this.storage = storage;
    }

    /** getInstance: the language the client selected (en_us by default). */
    public static synchronized Language m_128107_() {
        // This stub builds each language lazily from the lang JSON files it finds on the class
        // path and caches one instance per code, whereas Minecraft's getInstance returns the
        // single instance last injected by the client or server.
        return forCode(selected);
    }

    /** Plain: selects the language code (the client's LanguageManager calls this). */
    public static synchronized void select(String code) {
        selected = code == null || code.isEmpty() ? DEFAULT : code.toLowerCase(java.util.Locale.ROOT);
    }

    /** Plain: the translations of one code, en_us underneath (a key missing in the code falls back). */
    public static synchronized Language forCode(String code) {
        return LOADED.computeIfAbsent(code, c -> {
            Map<String, String> map = new HashMap<>();
            loadInto(DEFAULT, map);
            if (!c.equals(DEFAULT)) {
                loadInto(c, map);
            }
            return new Language(c, map);
        });
    }

    /** getOrDefault(key): the translation, or the key itself when missing. */
    public String m_6834_(String key) {
        return m_118919_(key, key);
    }

    /** getOrDefault(key, fallback). */
    public String m_118919_(String key, String fallback) {
        String value = storage.get(key);
        return value != null ? value : fallback;
    }

    private static void loadInto(String code, Map<String, String> into) {
        ClassLoader loader = Language.class.getClassLoader();
        for (String namespace : namespaces(loader)) {
            String path = "assets/" + namespace + "/lang/" + code + ".json";
            try {
                Enumeration<URL> urls = loader.getResources(path);
                while (urls.hasMoreElements()) {
                    URL url = urls.nextElement();
                    try (InputStream in = url.openStream();
                            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            // Here a value that is not a JSON primitive is skipped and the rest of
                            // the file still loads, whereas Minecraft's loader throws on such a
                            // value; values are also stored as read, without Minecraft's rewrite
                            // of %d and %f style placeholders to %s.
                            if (entry.getValue().isJsonPrimitive()) {
                                into.put(entry.getKey(), entry.getValue().getAsString());
                            }
                        }
                    }
                }
            } catch (IOException | RuntimeException ex) {
                System.err.println("[Language] could not read " + path + ": " + ex);
            }
        }
    }

    /** The namespaces under assets/ on the class path (directories and jars). */
    private static List<String> namespaces(ClassLoader loader) {
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                if ("file".equals(root.getProtocol())) {
                    File[] dirs = new File(root.toURI()).listFiles(File::isDirectory);
                    if (dirs != null) {
                        for (File dir : dirs) {
                            names.add(dir.getName());
                        }
                    }
                } else if ("jar".equals(root.getProtocol())) {
                    URLConnection connection = root.openConnection();
                    if (connection instanceof JarURLConnection jarConnection) {
                        try (JarFile jar = new JarFile(jarConnection.getJarFileURL().getPath())) {
                            Enumeration<JarEntry> entries = jar.entries();
                            while (entries.hasMoreElements()) {
                                String name = entries.nextElement().getName();
                                if (name.startsWith("assets/")) {
                                    int slash = name.indexOf('/', 7);
                                    if (slash > 7) {
                                        names.add(name.substring(7, slash));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException ex) {
            System.err.println("[Language] could not list assets: " + ex);
        }
        return new ArrayList<>(names);
    }
}
