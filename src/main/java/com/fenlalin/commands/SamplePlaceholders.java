package com.fenlalin.commands;

import com.fenlalin.config.SampleSpaceConfig;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.SampleContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The composable-placeholder sampler.
 *
 * <p>Replaces every {@code ^(TYPE)} / {@code ^(TYPE)[namespace]} token in a message line with a
 * weighted sample from that space, the weight falling off with the distance between a candidate's
 * rarity tier and a target tier derived from the draw (point + overflow + luck) in the passed
 * {@link SampleContext}; without a draw the target is the fixed middle tier.
 */
public final class SamplePlaceholders {
    public static final Pattern TOKEN = Pattern.compile("\\^\\(([A-Za-z0-9_]+)\\)(?:\\[([a-z0-9_.-]+)\\])?");
    private static final int TIERS = 5; // rarity tiers 0..4

    private SamplePlaceholders() {
    }

    /**
     * Expand every sample placeholder in {@code line} without collecting display names. Equivalent to
     * {@link #expand(String, SampleContext, List)} with a {@code null} name list.
     */
    public static String expand(String line, SampleContext context) {
        return expand(line, context, null);
    }

    /**
     * Expand every sample placeholder in {@code line}; returns {@code null} when a token can't be
     * sampled (no loaded config, an empty pool or a failed sample).
     *
     * <p>For base {@code EFFECT}/{@code ENCHANTMENT} tokens the pool is narrowed by kind: the red side
     * keeps buff-flagged entries, the other side keeps debuff- or curse-flagged ones; an empty narrowed
     * pool falls back to the full pool. The {@code namespace} filter narrows further. Each token gets
     * its own pick (seed offset per token).
     *
     * <p>When {@code names} is non-null, each sampled entry's {@link SampleNames} display name is
     * appended in order. The expansion itself is unchanged.
     */
    public static String expand(String line, SampleContext context, List<String> names) {
        // With no "^(" the line is returned unchanged, including null.
        if (line == null || line.indexOf("^(") < 0) {
            return line;
        }
        SampleSpaceConfig config = ServerConfigManager.sampleSpaces();
        if (config == null) {
            return null;
        }
        SampleContext ctx = context == null ? SampleContext.DEFAULT : context;
        Matcher matcher = TOKEN.matcher(line);
        StringBuilder out = new StringBuilder();
        int cursor = 0;
        int index = 0;
        while (matcher.find()) {
            // Locale.ROOT keeps the uppercasing independent of the server's default locale.
            String type = matcher.group(1).toUpperCase(Locale.ROOT);
            String namespace = matcher.group(2);
            List<String> candidates = candidates(config, type, namespace, ctx.red());
            if (candidates.isEmpty()) {
                // On this or the next null return, names may already hold entries for earlier
                // tokens in the line.
                return null;
            }
            // The post-increment gives each token its own seed offset, so two equal tokens in one
            // line can draw different entries.
            String sample = sample(config, type, candidates, ctx, index++);
            if (sample == null) {
                return null;
            }
            out.append(line, cursor, matcher.start()).append(sample);
            cursor = matcher.end();
            if (names != null) {
                names.add(SampleNames.displayFor(type, sample));
            }
        }
        out.append(line, cursor, line.length());
        return out.toString();
    }

    /**
     * Why this message can't expand, or {@code null} if no problem is found.
     */
    public static String findProblem(String line) {
        if (line == null || line.indexOf("^(") < 0) {
            return null;
        }
        // Well-formed tokens are removed first, so any leftover "^(" or "^[" must be malformed,
        // e.g. "^(ITEM" or "^(my-type)".
        String stripped = TOKEN.matcher(line).replaceAll("");
        if (stripped.contains("^(") || stripped.contains("^[")) {
            return "malformed sample placeholder";
        }
        SampleSpaceConfig config = ServerConfigManager.sampleSpaces();
        Matcher matcher = TOKEN.matcher(line);
        while (matcher.find()) {
            String type = matcher.group(1).toUpperCase(Locale.ROOT);
            String namespace = matcher.group(2);
            // Without a config, no token can be checked and the line is reported as fine.
            if (config == null) {
                continue; // no loaded space config — can't diagnose
            }
            if (!config.knows(type)) {
                return "unknown sample space: " + type;
            }
            // The check runs with red=false, so only the non-red side's pool is tested.
            if (candidates(config, type, namespace, false).isEmpty()) {
                return namespace == null ? "empty sample space: " + type
                        : "empty sample space: " + type + "[" + namespace + "]";
            }
        }
        return null;
    }

    /**
     * The no-randomization sample form of a message: each {@code ^(TYPE)} token replaced by a stable
     * representative sample.
     */
    public static String sampleForm(String line) {
        if (line == null || line.indexOf("^(") < 0) {
            return line;
        }
        SampleSpaceConfig config = ServerConfigManager.sampleSpaces();
        Matcher matcher = TOKEN.matcher(line);
        StringBuilder out = new StringBuilder();
        int cursor = 0;
        while (matcher.find()) {
            String type = matcher.group(1).toUpperCase(Locale.ROOT);
            String representative = representative(config, type);
            out.append(line, cursor, matcher.start()).append(representative);
            cursor = matcher.end();
        }
        out.append(line, cursor, line.length());
        return out.toString();
    }

    private static List<String> candidates(SampleSpaceConfig config, String type, String namespace,
                                           boolean red) {
        List<String> base = baseCandidates(config, type);
        if (base.isEmpty()) {
            return base;
        }
        // For EFFECT/ENCHANTMENT, pick the side's pool by kind: red keeps BUFF, the other side keeps
        // DEBUFF/CURSE; an empty result keeps the full pool.
        List<String> side = base;
        if ("EFFECT".equals(type) || "ENCHANTMENT".equals(type)) {
            List<String> polar = new ArrayList<>();
            for (String id : base) {
                String kind = "EFFECT".equals(type) ? config.effectKindsOrEmpty().get(id)
                        : config.enchantmentKindsOrEmpty().get(id);
                boolean include = red ? "BUFF".equals(kind) : ("DEBUFF".equals(kind) || "CURSE".equals(kind));
                if (include) {
                    polar.add(id);
                }
            }
            // When nothing is flagged for this side, the whole pool is kept rather than failing
            // the token.
            if (!polar.isEmpty()) {
                side = polar;
            }
        }
        if (namespace == null || namespace.isEmpty()) {
            return new ArrayList<>(side);
        }
        List<String> filtered = new ArrayList<>();
        // The colon keeps "mine" from matching "minecraft:stone".
        String prefix = namespace + ":";
        for (String id : side) {
            if (id.startsWith(prefix)) {
                filtered.add(id);
            }
        }
        return filtered;
    }

    /**
     * The candidate pool for a token. The {@code BUFF}/{@code DEBUFF}/{@code NEUBUFF} spaces come from
     * the effect kind map, {@code BUFF_ENCHANTMENT}/{@code CURSE} from the enchantment kind map.
     * {@code ENCHANTED_BOOK} draws from buff enchantments, or every enchantment when none is flagged.
     * Other types use the configured space.
     */
    private static List<String> baseCandidates(SampleSpaceConfig config, String type) {
        if ("BUFF".equals(type)) {
            return byKind(config.effectKindsOrEmpty(), "BUFF");
        }
        if ("DEBUFF".equals(type)) {
            return byKind(config.effectKindsOrEmpty(), "DEBUFF");
        }
        if ("NEUBUFF".equals(type)) {
            return byKind(config.effectKindsOrEmpty(), "NEUBUFF");
        }
        if ("BUFF_ENCHANTMENT".equals(type)) {
            return byKind(config.enchantmentKindsOrEmpty(), "BUFF");
        }
        if ("CURSE".equals(type)) {
            return byKind(config.enchantmentKindsOrEmpty(), "CURSE");
        }
        if ("ENCHANTED_BOOK".equals(type)) {
            // Prefer buff enchantments; fall back to every enchantment when none is flagged BUFF.
            List<String> buffs = byKind(config.enchantmentKindsOrEmpty(), "BUFF");
            // The result is never empty while any enchantment kind is configured.
            return buffs.isEmpty() ? new ArrayList<>(config.enchantmentKindsOrEmpty().keySet()) : buffs;
        }
        return new ArrayList<>(config.spaceOf(type));
    }

    private static List<String> byKind(Map<String, String> kinds, String kind) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, String> entry : kinds.entrySet()) {
            if (kind.equals(entry.getValue())) {
                out.add(entry.getKey());
            }
        }
        return out;
    }

    private static String sample(SampleSpaceConfig config, String type, List<String> candidates,
                                 SampleContext context, int index) {
        double target = targetTier(context);
        double total = 0;
        double[] weight = new double[candidates.size()];
        for (int i = 0; i < candidates.size(); i++) {
            // The weight is 1/(1+distance). With target 2.0, a tier-2 entry weighs 1.0 and a
            // tier-4 entry weighs 1/3.
            double w = 1.0 / (1.0 + Math.abs(rarityOf(config, type, candidates.get(i)) - target));
            weight[i] = w;
            total += w;
        }
        // Seed 0 means unseeded. Otherwise the same seed and token index repeat the same pick.
        RandomSource random = context.seed() == 0L ? RandomSource.m_216327_()
                : RandomSource.m_216335_(context.seed() + index * 0x9E3779B97F4A7C15L);
        // The roll is uniform in [0,total). Subtracting the weights in order lands on each
        // candidate with probability weight/total.
        double roll = random.m_188500_() * total;
        String chosen = null;
        for (int i = 0; i < candidates.size(); i++) {
            roll -= weight[i];
            if (roll <= 0) {
                chosen = candidates.get(i);
                break;
            }
        }
        if (chosen == null) {
            // Rounding can leave the roll slightly above 0 after the last subtraction, so the last
            // candidate is taken.
            chosen = candidates.get(candidates.size() - 1);
        }
        if (!"ENCHANTED_BOOK".equals(type)) {
            return chosen;
        }
        // Wrap the drawn enchantment id into an enchanted-book snbt whose level scales with the target tier.
        ResourceLocation id = ResourceLocation.m_135820_(chosen);
        Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
        if (enchantment == null) {
            return ModConstants.SAMPLE_BOOK_SAMPLE;
        }
        int max = Math.max(1, enchantment.m_6586_());
        // The level is 1+round(target/4*(max-1)), clamped to [1,max]. With max 5, target 4 gives
        // 5, target 2 gives 3, and a max-1 enchantment always gives 1.
        int level = Mth.m_14045_(1 + (int) Math.round(target / (TIERS - 1) * (max - 1)), 1, max);
        return "minecraft:enchanted_book{StoredEnchantments:[{id:\"" + chosen + "\",lvl:" + level + "}]}";
    }

    /**
     * Tier (0..TIERS-1) the draw maps to: higher point/overflow/luck ⇒ higher tier; not from a draw ⇒
     * the fixed middle tier.
     */
    private static double targetTier(SampleContext context) {
        if (!context.fromDraw()) {
            // A non-draw always targets tier 2.0.
            return (TIERS - 1) / 2.0;
        }
        double top = Math.max(1, TIERS);
        // Each term adds a fraction of the 0..1 scale. Point 3, overflow 0 and luck 80 give 0.4,
        // which is tier 1.6. Every 20 luck above 80 adds 0.5.
        double t = (context.point() - 1) / top;
        t += context.overflow() / top;
        t += (context.luck() - ModConstants.BASE_LUCK)
                / (double) Math.max(1, ModConstants.MAX_LUCK - ModConstants.BASE_LUCK) * 0.5;
        return Mth.m_14008_(t, 0, 1) * (TIERS - 1);
    }

    /** A candidate's rarity tier: its enchantment rarity, its item value band for ITEM/BLOCK spaces,
     * otherwise a tier derived from the id's hash. */
    private static double rarityOf(SampleSpaceConfig config, String type, String id) {
        if ("ENCHANTMENT".equals(type) || "EFFECT".equals(type)
                || "ENCHANTED_BOOK".equals(type) || "BUFF_ENCHANTMENT".equals(type)
                || "CURSE".equals(type) || "BUFF".equals(type) || "DEBUFF".equals(type)
                || "NEUBUFF".equals(type)) {
            ResourceLocation rl = ResourceLocation.m_135820_(id);
            Enchantment e = rl == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(rl);
            if (e != null) {
                // The tier is the rarity ordinal plus one for enchantments with a max level above
                // 3, capped at 4.
                int tier = e.m_44699_().ordinal() + (e.m_6586_() > 3 ? 1 : 0);
                return Math.min(TIERS - 1, tier);
            }
        }
        // Ids not found as enchantments, effect ids included, skip to here and then to the hash
        // tier.
        if (("ITEM".equals(type) || "BLOCK".equals(type)) && ServerConfigManager.itemValues() != null) {
            int value = ServerConfigManager.itemValues().itemValueOf(id);
            return Math.min(TIERS - 1, valueTier(value));
        }
        // String.hashCode is fixed by the language, so the tier is the same on every run. floorMod
        // keeps negative hashes in 0..4.
        return Math.floorMod(id.hashCode(), TIERS); // stable pseudo-tier from the id
    }

    private static int valueTier(int itemValue) {
        // Bands are <10 → 0, <50 → 1, <200 → 2, <1000 → 3, otherwise 4. Zero, negative and
        // unpriced values all land in tier 0.
        if (itemValue <= 0) return 0;
        if (itemValue < 10) return 0;
        if (itemValue < 50) return 1;
        if (itemValue < 200) return 2;
        if (itemValue < 1000) return 3;
        return 4;
    }

    /** A stable representative for the no-randomization sample form. */
    private static String representative(SampleSpaceConfig config, String type) {
        // With no config or an empty pool, a fixed id per type is used, so the preview never
        // fails.
        if (config != null) {
            List<String> candidates = baseCandidates(config, type);
            if (!candidates.isEmpty()) {
                // Enchanted books preview as a Sharpness I book payload.
                return "ENCHANTED_BOOK".equals(type)
                        ? ModConstants.SAMPLE_BOOK_SAMPLE
                        : candidates.get(0);
            }
        }
        if ("EFFECT".equals(type) || "BUFF".equals(type) || "DEBUFF".equals(type)
                || "NEUBUFF".equals(type)) {
            return ModConstants.SAMPLE_FALLBACK_EFFECT;
        }
        if ("ENCHANTMENT".equals(type) || "BUFF_ENCHANTMENT".equals(type) || "CURSE".equals(type)) {
            return ModConstants.SAMPLE_FALLBACK_ENCHANTMENT;
        }
        if ("ENCHANTED_BOOK".equals(type)) {
            return ModConstants.SAMPLE_BOOK_SAMPLE;
        }
        return ModConstants.SAMPLE_FALLBACK_ID;
    }
}
