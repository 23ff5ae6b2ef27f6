// Stand-in for the host's GameProfileCache (Minecraft/Forge are not served here): known profiles, kept in usercache.json.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

public class GameProfileCache {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

    private final Path file;
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();
    private final Map<UUID, GameProfile> byUuid = new LinkedHashMap<>();
    private final Map<UUID, Date> expires = new LinkedHashMap<>();

    public GameProfileCache(Path file) {
        this.file = file;
        this.load();
    }

    /** add: remembers the profile (and writes the cache file). */
    public void m_10991_(GameProfile profile) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 1);
        this.put(profile, calendar.getTime());
        this.m_11006_();
    }

    private void put(GameProfile profile, Date expiresOn) {
        GameProfile previous = this.byUuid.get(profile.getId());
        if (previous != null) {
            this.byName.remove(previous.getName().toLowerCase(Locale.ROOT));
        }
        this.byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        this.byUuid.put(profile.getId(), profile);
        this.expires.put(profile.getId(), expiresOn);
    }

    /** get by name (case-insensitive). */
    public Optional<GameProfile> m_10996_(String name) {
        // Expired entries are still returned, and an unknown name gives empty with no profile
        // lookup, unlike the game's cache, which drops an entry past its expiresOn date.
        return name == null ? Optional.empty() : Optional.ofNullable(this.byName.get(name.toLowerCase(Locale.ROOT)));
    }

    /** load: reads usercache.json ([{name, uuid, expiresOn}]); a missing or broken file is an empty cache. */
    private void load() {
        if (this.file == null || !Files.exists(this.file)) {
            return;
        }
        try (Reader reader = Files.newBufferedReader(this.file, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonArray()) {
                return;
            }
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
            for (JsonElement element : root.getAsJsonArray()) {
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject entry = element.getAsJsonObject();
                if (!entry.has("name") || !entry.has("uuid")) {
                    continue;
                }
                Date expiresOn;
                try {
                    expiresOn = entry.has("expiresOn") ? format.parse(entry.get("expiresOn").getAsString()) : new Date();
                } catch (java.text.ParseException e) {
                    expiresOn = new Date();
                }
                try {
                    UUID uuid = UUID.fromString(entry.get("uuid").getAsString());
                    this.put(new GameProfile(uuid, entry.get("name").getAsString()), expiresOn);
                } catch (IllegalArgumentException e) {
                    // An entry with a broken UUID is skipped.
                }
            }
        } catch (IOException | RuntimeException e) {
            // An unreadable cache starts empty, as in the game.
        }
    }

    /** save: writes usercache.json. */
    public void m_11006_() {
        if (this.file == null) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
        JsonArray root = new JsonArray();
        // Every remembered profile is written, with no cap, whereas the game's cache keeps only
        // the most recently used ones.
        for (GameProfile profile : this.byUuid.values()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("name", profile.getName());
            entry.addProperty("uuid", profile.getId().toString());
            entry.addProperty("expiresOn", format.format(this.expires.getOrDefault(profile.getId(), new Date())));
            root.add(entry);
        }
        try {
            Path parent = this.file.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            try (Writer writer = Files.newBufferedWriter(this.file, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            // A failed write throws here, unlike the game's cache, which ignores the IOException.
            throw new IllegalStateException("Cannot write " + this.file, e);
        }
    }
}
