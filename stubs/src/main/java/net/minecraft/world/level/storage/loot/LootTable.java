// Stand-in for the host's LootTable (Minecraft/Forge are not served here): loot tables read from the classpath.
package net.minecraft.world.level.storage.loot;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

/** A loot table from data/<ns>/loot_tables/<path>.json. */
public class LootTable {
    /** EMPTY: a table that gives nothing (also what a missing table reads as). */
    public static final LootTable f_79105_ = new LootTable(new JsonArray());

    private static final Map<ResourceLocation, LootTable> CACHE = new HashMap<>();

    private final JsonArray pools;

    private LootTable(JsonArray pools) {
        this.pools = pools;
    }

    /** The table of that id from the classpath; a missing table gives nothing, as in the game. */
    public static synchronized LootTable byId(ResourceLocation id) {
        return CACHE.computeIfAbsent(id, LootTable::load);
    }

    private static LootTable load(ResourceLocation id) {
        String path = "data/" + id.m_135827_() + "/loot_tables/" + id.m_135815_() + ".json";
        InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return f_79105_;
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            return new LootTable(root.has("pools") ? root.getAsJsonArray("pools") : new JsonArray());
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read loot table " + path, e);
        }
    }

    /** The items this table gives for one roll with the parameters. */
    public List<ItemStack> getRandomItems(LootParams.Builder params) {
        RandomSource random = params.m_287258_().f_46441_;
        List<ItemStack> out = new ArrayList<>();
        for (JsonElement element : this.pools) {
            JsonObject pool = element.getAsJsonObject();
            if (!conditionsPass(pool, params, random)) {
                continue;
            }
            // Bonus rolls and pool functions are ignored in this stub; Minecraft adds
            // floor(bonus_rolls times luck) rolls and applies the pool's functions.
            int rolls = number(pool.get("rolls"), random, 1);
            JsonArray entries = pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray();
            for (int roll = 0; roll < rolls; roll++) {
                JsonObject chosen = choose(entries, params, random);
                if (chosen != null) {
                    expand(chosen, params, random, out);
                }
            }
        }
        return out;
    }

    /** Picks one entry by weight among those whose conditions pass. */
    private static JsonObject choose(JsonArray entries, LootParams.Builder params, RandomSource random) {
        List<JsonObject> passing = new ArrayList<>();
        int total = 0;
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (conditionsPass(entry, params, random)) {
                passing.add(entry);
                total += weight(entry);
            }
        }
        if (passing.isEmpty() || total <= 0) {
            return null;
        }
        int pick = random.m_188503_(total);
        for (JsonObject entry : passing) {
            pick -= weight(entry);
            if (pick < 0) {
                return entry;
            }
        }
        return null;
    }

    private static int weight(JsonObject entry) {
        // Quality is ignored here; Minecraft's weight is floor(weight plus quality times luck), at
        // least zero.
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static void expand(JsonObject entry, LootParams.Builder params, RandomSource random, List<ItemStack> out) {
        String type = entry.has("type") ? entry.get("type").getAsString() : "minecraft:item";
        switch (type) {
            case "minecraft:item", "item" -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                if (item == null) {
                    return;
                }
                int count = 1;
                if (entry.has("functions")) {
                    for (JsonElement function : entry.getAsJsonArray("functions")) {
                        JsonObject fn = function.getAsJsonObject();
                        // Only set_count runs, and its add flag is ignored; Minecraft applies
                        // every function, such as apply_bonus and explosion_decay.
                        if (fn.get("function").getAsString().endsWith("set_count") && conditionsPass(fn, params, random)) {
                            count = number(fn.get("count"), random, 1);
                        }
                    }
                }
                ItemStack stack = new ItemStack(item, count);
                if (!stack.m_41619_()) {
                    out.add(stack);
                }
            }
            case "minecraft:alternatives", "alternatives" -> {
                for (JsonElement child : entry.getAsJsonArray("children")) {
                    JsonObject childEntry = child.getAsJsonObject();
                    if (conditionsPass(childEntry, params, random)) {
                        expand(childEntry, params, random, out);
                        return;
                    }
                }
            }
            // A sequence expands every passing child here, like a group; Minecraft stops a
            // sequence at the first child that fails.
            case "minecraft:group", "group", "minecraft:sequence", "sequence" -> {
                for (JsonElement child : entry.getAsJsonArray("children")) {
                    JsonObject childEntry = child.getAsJsonObject();
                    if (conditionsPass(childEntry, params, random)) {
                        expand(childEntry, params, random, out);
                    }
                }
            }
            default -> {
                // minecraft:empty and entry kinds the stand-in does not know give nothing.
            }
        }
    }

    /** Every condition must hold; unknown conditions do not hold. */
    private static boolean conditionsPass(JsonObject holder, LootParams.Builder params, RandomSource random) {
        if (!holder.has("conditions")) {
            return true;
        }
        for (JsonElement element : holder.getAsJsonArray("conditions")) {
            JsonObject condition = element.getAsJsonObject();
            String kind = condition.get("condition").getAsString();
            boolean holds = switch (kind) {
                case "minecraft:survives_explosion", "survives_explosion" -> {
                    Float radius = params.m_287159_(LootContextParams.f_81464_);
                    yield radius == null || random.m_188501_() <= 1.0F / radius;
                }
                case "minecraft:random_chance", "random_chance" ->
                        random.m_188501_() < condition.get("chance").getAsFloat();
                // Other conditions, such as match_tool, always fail here, where Minecraft tests
                // them.
                default -> false;
            };
            if (!holds) {
                return false;
            }
        }
        return true;
    }

    /** A number provider: a constant, or {"type": "uniform"/"constant", ...}. */
    private static int number(JsonElement value, RandomSource random, int fallback) {
        if (value == null) {
            return fallback;
        }
        if (value.isJsonPrimitive()) {
            return (int) Math.floor(value.getAsFloat());
        }
        JsonObject provider = value.getAsJsonObject();
        String type = provider.has("type") ? provider.get("type").getAsString() : "minecraft:uniform";
        if (type.endsWith("constant")) {
            return (int) Math.floor(provider.get("value").getAsFloat());
        }
        if (type.endsWith("uniform")) {
            float min = provider.get("min").getAsFloat();
            float max = provider.get("max").getAsFloat();
            // For min 1 and max 3 the rounding gives 1 and 3 a quarter of the time each and 2
            // half; Minecraft picks each whole number from floor(min) to floor(max) equally.
            return Math.round(min + random.m_188501_() * (max - min));
        }
        return fallback;
    }
}
