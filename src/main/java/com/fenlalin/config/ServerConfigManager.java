/*
 * Loads, holds and saves the server-side settings of the devil_bone_gambler mod: the prize pool
 * book, the item value table, the random pools, the sample spaces and the access list. Each is
 * stored as JSON in serverconfig/devil_bone_gambler under the world folder. Forge events drive the
 * lifecycle: server start calls load, which reads every file, scans the registries to fill or
 * rebuild the derived tables, writes back only what changed and records the server. Server stop
 * wipes all static state. The static fields are the shared state behind the accessors, and client
 * edits replace whole objects through the two apply methods, which parse, validate and check the
 * revision. Every save goes through writeJson.
 */
package com.fenlalin.config;

import com.fenlalin.FenlaLin;
import com.fenlalin.commands.CommandRunner;
import com.fenlalin.manual.ManualService;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.RequestGuard;
import com.fenlalin.network.packet.ValueTableSyncPacket;
import com.fenlalin.util.ModConstants;
import com.fenlalin.util.ValueTableBook;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.CommandDispatcher;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "devil_bone_gambler", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ServerConfigManager {

    /**
     * One shared Gson instance is used for both reading and writing. Pretty printing keeps the
     * files hand-editable, and disabling HTML escaping keeps characters such as < > & literal in
     * the saved JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * Each config field is null before load and again after clear. The accessors below return
     * these references directly, so callers see changes made later through the write methods.
     */
    private static PrizePoolBook prizePools;
    private static ItemValueConfig itemValues;
    private static RandomPoolConfig randomPools;
    private static SampleSpaceConfig sampleSpaces;
    private static AccessConfig access;
    /**
     * A null configDir makes every write helper return without touching disk, so saves before load
     * or after clear are silently dropped.
     */
    private static Path configDir;
    /**
     * Set near the end of load. pushValueTable and refreshCommandValidity read it to reach the
     * running server, and both skip that work while it is null.
     */
    private static MinecraftServer serverRef;

    private ServerConfigManager() {
    }

    @SubscribeEvent
    public static void onServerStarted(ServerStartedEvent event) {
        load(event.getServer());
    }

    /**
     * Sends the current value table snapshot to every online player.
     */
    public static void pushValueTable() {
        // Nothing is sent when no snapshot exists or no server is recorded. Otherwise the same tag
        // is wrapped in a fresh packet for each player returned by m_11314_.
        CompoundTag tag = ValueTableBook.snapshotTag();
        MinecraftServer server = serverRef;
        if (tag == null || server == null) {
            return;
        }
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            ModNetwork.sendToPlayer(player, new ValueTableSyncPacket(tag));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The first single-player owner or server operator to log in is recorded as the mod
            // creator; any other player who joins while no creator is set is not.
            MinecraftServer server = player.m_20194_();
            // The && short-circuits, so grantCreatorIfAbsent is only reached for a player who
            // passes one of the two server checks. It returns true only when it actually stored a
            // new creator, so this log line appears at most once per access file.
            if ((server.m_7779_(player.m_36316_()) || server.m_6846_().m_11303_(player.m_36316_()))
                    && grantCreatorIfAbsent(player.m_36316_().getName())) {
                FenlaLin.LOGGER.info("Recorded the mod creator as {}",
                        player.m_36316_().getName());
            }
            // Every player who logs in gets the current snapshot, whatever their role. No packet
            // is sent while the snapshot is null.
            CompoundTag tag = ValueTableBook.snapshotTag();
            if (tag != null) {
                ModNetwork.sendToPlayer(player, new ValueTableSyncPacket(tag));
            }
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        // After this, isReady is false, the apply methods answer "not_ready" and the write helpers
        // do nothing until the next load.
        clear();
        RequestGuard.clear();
    }

    /**
     * Only the prize pools and item values are checked. After a completed load, all five config
     * fields are non-null.
     */
    public static boolean isReady() {
        return prizePools != null && itemValues != null;
    }

    public static PrizePoolConfig prizePool() {
        // The book may have no active pool, in which case this returns null just as it does before
        // load.
        return prizePools == null ? null : prizePools.active();
    }

    public static PrizePoolBook prizePoolBook() {
        return prizePools;
    }

    public static String activePoolId() {
        return prizePools == null ? "" : prizePools.activeId;
    }

    public static ItemValueConfig itemValues() {
        return itemValues;
    }

    public static String prizePoolJson() {
        // "{}" stands in while nothing is loaded. The whole book is serialized here, including
        // revision and active id, unlike prize_pool.json, which holds only the pool array.
        return prizePools == null ? "{}" : GSON.toJson(prizePools);
    }

    public static String itemValuesJson() {
        return itemValues == null ? "{}" : GSON.toJson(itemValues);
    }

    public static RandomPoolConfig randomPools() {
        return randomPools;
    }

    public static String randomPoolsJson() {
        return randomPools == null ? "{}" : GSON.toJson(randomPools);
    }

    public static SampleSpaceConfig sampleSpaces() {
        return sampleSpaces;
    }

    public static String sampleSpacesJson() {
        return sampleSpaces == null ? "{}" : GSON.toJson(sampleSpaces);
    }

    public static AccessConfig access() {
        return access;
    }

    public static String accessJson() {
        return access == null ? "{}" : GSON.toJson(access);
    }

    public static boolean isManager(String playerName) {
        // Before load, and after stop, nobody counts as a manager.
        return access != null && access.isManager(playerName);
    }

    public static boolean canManageAdmins(String playerName) {
        return access != null && access.canManageAdmins(playerName);
    }

    /**
     * The file is written and ManualService told only when access reports a real change. Adding a
     * name that is already an admin returns false with no write.
     */
    public static boolean addAdmin(String playerName) {
        if (access != null && access.addAdmin(playerName)) {
            writeAccess();
            ManualService.onRoleChanged(playerName);
            return true;
        }
        return false;
    }

    public static boolean removeAdmin(String playerName) {
        if (access != null && access.removeAdmin(playerName)) {
            writeAccess();
            ManualService.onRoleChanged(playerName);
            return true;
        }
        return false;
    }

    /**
     * Unlike addAdmin and removeAdmin, a new creator is persisted without notifying ManualService.
     */
    public static boolean grantCreatorIfAbsent(String playerName) {
        if (access != null && access.setCreatorIfAbsent(playerName)) {
            writeAccess();
            return true;
        }
        return false;
    }

    /**
     * configDir and serverRef are reset too, so writes and pushes after stop become no-ops instead
     * of reaching a stopped server's folder.
     */
    public static void clear() {
        prizePools = null;
        itemValues = null;
        randomPools = null;
        sampleSpaces = null;
        access = null;
        configDir = null;
        serverRef = null;
    }

    public static void load(MinecraftServer server) {
        // A failure to create the directory is only logged. configDir is still set, so each later
        // write tries again and logs its own error.
        Path dir = server.m_129843_(LevelResource.f_78182_).resolve("serverconfig").resolve("devil_bone_gambler");
        try {
            Files.createDirectories(dir);
        } catch (IOException exception) {
            FenlaLin.LOGGER.error("Failed to create the config directory {}", dir, exception);
        }
        configDir = dir;

        // Each reader returns a usable object even for a missing or broken file. A broken file is
        // first moved aside as .broken, so load continues with presets or empty objects.
        prizePools = readPrizePools(
                dir.resolve("prize_pool.json"),
                dir.resolve("prize_pool_state.json"));
        itemValues = readItemValues(dir.resolve("item_values.json"));
        randomPools = readRandomPools(dir.resolve("random_pools.json"));
        sampleSpaces = readSampleSpaces(dir.resolve("sample_spaces.json"));
        Path accessFile = dir.resolve("access.json");
        // Checked before readAccess, because readAccess never writes. A freshly created access
        // list is saved at once so access.json exists from the first start. A broken file, which
        // is also replaced by an empty list, is not rewritten here.
        boolean accessCreated = !Files.isRegularFile(accessFile);
        access = readAccess(accessFile);
        if (accessCreated) {
            writeAccess();
        }
        pushValueTable();

        // The scan and refresh steps report whether they changed anything. Their files are
        // rewritten only then, so an unchanged setup leaves them untouched on disk.
        if (scanValues()) {
            writeItemValues();
        }
        if (refreshRandomPools()) {
            writeRandomPools();
        }
        if (refreshSampleSpaces(server)) {
            writeSampleSpaces();
        }
        // Assigned before refreshCommandValidity so prize commands are checked against this
        // server's dispatcher and source rather than nulls.
        serverRef = server;

        refreshCommandValidity();
        FenlaLin.LOGGER.info("Access loaded: creator={} admins={}",
                access.creatorOrEmpty().isEmpty() ? "(unset)" : access.creatorOrEmpty(),
                access.adminsOrEmpty().size());
        // The active pool can be null, which the summary logs as "(none)" with 0 regions.
        PrizePoolConfig activePool = prizePools.active();
        FenlaLin.LOGGER.info("Prize pools loaded: {} pools, active={}, {} regions, revision {}",
                prizePools.poolsOrEmpty().size(),
                activePool == null ? "(none)" : activePool.idOrEmpty(),
                activePool == null ? 0 : activePool.regionsOrEmpty().size(),
                prizePools.revisionOrZero());
        FenlaLin.LOGGER.info("Value table loaded: {} items, {} entities, revision {}",
                itemValues.itemsOrEmpty().size(),
                itemValues.entitiesOrEmpty().size(),
                itemValues.revisionOrZero());
        FenlaLin.LOGGER.info("Random pools refreshed: {} entries over {} pools",
                randomPools.totalEntries(),
                ModConstants.RANDOM_POOLS.length);
        FenlaLin.LOGGER.info("Sample spaces refreshed: {} entries over {} spaces",
                sampleSpaces == null ? 0 : sampleSpaces.totalEntries(),
                sampleSpaces == null ? 0 : sampleSpaces.spacesOrEmpty().size());
    }

    // ---- whole-object writes ----

    /** Whole pool book replacement, same gates as the value table. */
    public static String applyPrizePoolWrite(int clientRevision, String payload) {
        // Returns null on success, or one of "not_ready", "invalid_config" or "revision_conflict".
        // Parsing, normalizing and validating all happen before the revision test, so a malformed
        // payload reports invalid_config even when its revision is also stale.
        if (prizePools == null) {
            return "not_ready";
        }
        PrizePoolBook candidate;
        try {
            // Gson yields null rather than throwing for an empty payload, which the next check
            // turns into invalid_config.
            candidate = GSON.fromJson(payload, PrizePoolBook.class);
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.warn("Rejected an unparsable prize pool payload", exception);
            return "invalid_config";
        }
        if (candidate == null) {
            return "invalid_config";
        }
        candidate.normalize();
        List<String> problems = candidate.validate();
        if (!problems.isEmpty()) {
            FenlaLin.LOGGER.warn("Rejected the prize pool write: {}", problems);
            return "invalid_config";
        }
        // Optimistic locking: the client must send the revision it last saw. Example: stored
        // revision 4 and client revision 4 succeeds and stores revision 5, while client revision 3
        // gets "revision_conflict" and nothing changes.
        if (clientRevision != prizePools.revisionOrZero()) {
            return "revision_conflict";
        }
        // Any schemaVersion or revision in the payload is overwritten, so only the server advances
        // the counter.
        candidate.schemaVersion = PrizePoolBook.CURRENT_SCHEMA;
        candidate.revision = prizePools.revisionOrZero() + 1;
        // The in-memory book is swapped before the save. If writeJson fails, it only logs, so
        // memory keeps the new book while the files keep the old one. The command check runs first
        // so the saved entries carry fresh invalidCommand flags.
        prizePools = candidate;
        refreshCommandValidity();
        writePrizePool();
        return null;
    }

    /** Whole value table replacement, same gates as the pool table. */
    public static String applyItemValuesWrite(int clientRevision, String payload) {
        // Same gates and revision rule as applyPrizePoolWrite. The item table has no command
        // check, and the new table is saved with revision one above the stored one.
        if (itemValues == null) {
            return "not_ready";
        }
        ItemValueConfig candidate;
        try {
            candidate = GSON.fromJson(payload, ItemValueConfig.class);
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.warn("Rejected an unparsable item value payload", exception);
            return "invalid_config";
        }
        if (candidate == null) {
            return "invalid_config";
        }
        candidate.normalize();
        List<String> problems = candidate.validate();
        if (!problems.isEmpty()) {
            FenlaLin.LOGGER.warn("Rejected the item value write: {}", problems);
            return "invalid_config";
        }
        if (clientRevision != itemValues.revisionOrZero()) {
            return "revision_conflict";
        }
        candidate.schemaVersion = ItemValueConfig.CURRENT_SCHEMA;
        candidate.revision = itemValues.revisionOrZero() + 1;
        itemValues = candidate;
        writeItemValues();
        return null;
    }

    private static void refreshCommandValidity() {
        // Every entry in every pool is checked, not only the active pool. Before load the list is
        // empty and nothing happens.
        List<PrizePoolConfig> pools = prizePools == null ? Collections.emptyList() : prizePools.poolsOrEmpty();
        CommandDispatcher<CommandSourceStack> dispatcher =
                serverRef == null ? null : serverRef.m_129892_().m_82094_();
        CommandSourceStack source = serverRef == null ? null : serverRef.m_129893_();
        int invalid = 0;
        for (PrizePoolConfig pool : pools) {
            for (PrizeRegion region : pool.regionsOrEmpty()) {
                for (PrizeEntry entry : region.entriesOrEmpty()) {
                    String problem = CommandRunner.problem(dispatcher, source, entry.commandOrEmpty());
                    // Entries whose command is rejected are flagged and excluded.
                    entry.invalidCommand = problem != null;
                    if (problem != null) {
                        invalid++;
                        FenlaLin.LOGGER.warn(
                                "Prize entry excluded, its command is not selectable, entry={}, problem={}",
                                entry.id, problem);
                    }
                }
            }
        }
        if (invalid > 0) {
            FenlaLin.LOGGER.warn("Prize entries excluded by command validation: {}", invalid);
        }
    }

    /** Returns true when the scan changed the value table. */
    private static boolean scanValues() {
        // Returns false without scanning before load.
        if (itemValues == null) {
            return false;
        }
        boolean changed = false;
        // The non-short-circuit |= makes all four steps run even after an earlier one reports a
        // change. With || the later chapters would be skipped.
        changed |= scanChapter(itemValues.items, ForgeRegistries.ITEMS.getKeys(),
                itemValues.defaultItemValueOrDefault(), false);
        changed |= scanChapter(itemValues.entities, ForgeRegistries.ENTITY_TYPES.getKeys(),
                itemValues.defaultEntityValueOrDefault(), true);
        // This mod's own ids are never kept in the table.
        changed |= pruneOwnNamespace(itemValues.items);
        changed |= pruneOwnNamespace(itemValues.entities);
        return changed;
    }

    private static boolean pruneOwnNamespace(Map<String, Number> target) {
        // Ids for which m_135820_ yields null are kept. An id is removed only when its m_135827_
        // part equals the mod id. removeIf reports whether anything was removed, which feeds the
        // changed flag.
        return target.keySet().removeIf(id -> {
            ResourceLocation key = ResourceLocation.m_135820_(id);
            return key != null && "devil_bone_gambler".equals(key.m_135827_());
        });
    }

    private static boolean scanChapter(Map<String, Number> target,
            Set<ResourceLocation> keys, int fallback, boolean entityChapter) {
        boolean changed = false;
        for (ResourceLocation key : keys) {
            String id = key.toString();
            // Ids already in the table are skipped, so values edited by hand are never overwritten
            // by a rescan. The mod's own ids are skipped to match pruneOwnNamespace.
            if ("devil_bone_gambler".equals(key.m_135827_()) || target.containsKey(id)) {
                continue;
            }
            int value = fallback;
            // Only minecraft ids consult the presets, which receive the fallback for ids they do
            // not cover. Example: a new "othermod:gem" gets the chapter default, while
            // "minecraft:diamond" gets presetItemOf("minecraft:diamond", default).
            if ("minecraft".equals(key.m_135827_())) {
                value = entityChapter
                        ? ItemValuePresets.presetEntityOf(id, fallback)
                        : ItemValuePresets.presetItemOf(id, fallback);
            }
            target.put(id, value);
            changed = true;
        }
        return changed;
    }

    private static PrizePoolBook readPrizePools(Path pools, Path stateFile) {
        // A missing pool file is treated as a first start: the preset book is built and both pool
        // files are written.
        if (!Files.isRegularFile(pools)) {
            return createPresetPools(pools, stateFile);
        }
        try {
            List<PrizePoolConfig> list = GSON.fromJson(readText(pools),
                    new TypeToken<List<PrizePoolConfig>>() {
                    }.getType());
            // An empty array counts as a broken file, so the catch below replaces it with the
            // presets.
            if (list == null || list.isEmpty()) {
                throw new IllegalStateException("empty prize pool file");
            }
            PrizePoolBook book = PrizePoolBook.empty();
            book.pools = new ArrayList<>(list);
            // The revision and active id come from the separate state file when it can be read.
            // Otherwise they keep the values of PrizePoolBook.empty() until normalize runs.
            PoolState state = readPoolState(stateFile);
            if (state != null) {
                book.revision = state.revision;
                book.activeId = state.activeId;
            }
            book.normalize();
            // The loaded book is validated as a whole; a broken book is
            // moved aside and the preset pools take over.
            List<String> problems = book.validate();
            if (!problems.isEmpty()) {
                throw new IllegalStateException(problems.toString());
            }
            // A missing or unreadable state file is rewritten from the validated book, so the two
            // files agree again after this load.
            if (state == null) {
                writePoolState(stateFile, book);
            }
            return book;
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.error("Failed to read {}, the preset pools are used instead",
                    pools, exception);
            backup(pools);
            return createPresetPools(pools, stateFile);
        }
    }

    /**
     * Mirrors prize_pool_state.json. Boxed fields stay null when the JSON omits them, instead of
     * defaulting to 0.
     */
    private static class PoolState {
        Integer schemaVersion;
        Integer revision;
        String activeId;
    }

    private static PoolState readPoolState(Path stateFile) {
        // Returns null both for a missing file and for one Gson cannot parse. Unlike the other
        // files, a bad state file is not moved aside; readPrizePools overwrites it instead.
        if (!Files.isRegularFile(stateFile)) {
            return null;
        }
        try {
            return GSON.fromJson(readText(stateFile), PoolState.class);
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.warn("Failed to read {}, the active pool is rebuilt", stateFile, exception);
            return null;
        }
    }

    private static PrizePoolBook createPresetPools(Path pools, Path stateFile) {
        // Both files are overwritten, so a stale state file from a broken book cannot point at an
        // active id the presets lack.
        PrizePoolBook book = DefaultPrizePool.createBook();
        book.normalize();
        writeJson(pools, book.poolsOrEmpty());
        writePoolState(stateFile, book);
        return book;
    }

    /**
     * The book's revision is stored through revisionOrZero, so a missing revision is saved as 0.
     */
    private static void writePoolState(Path stateFile, PrizePoolBook book) {
        PoolState state = new PoolState();
        state.schemaVersion = PrizePoolBook.CURRENT_SCHEMA;
        state.revision = book.revisionOrZero();
        state.activeId = book.activeId;
        writeJson(stateFile, state);
    }

    private static boolean refreshRandomPools() {
        if (randomPools == null) {
            // All five named pools are rebuilt from the registries on each load. Entries edited in
            // the file are replaced, and replacePool reports whether a pool differs from its old
            // contents.
            randomPools = RandomPoolConfig.empty();
        }
        // The pools are rebuilt from the registries on every load.
        List<String> items = new ArrayList<>();
        for (ResourceLocation key : ForgeRegistries.ITEMS.getKeys()) {
            // minecraft:air is left out of the item pool.
            if (!"minecraft:air".equals(key.toString())) {
                items.add(key.toString());
            }
        }
        boolean changed = randomPools.replacePool("item", items);

        List<String> effects = new ArrayList<>();
        for (ResourceLocation key : ForgeRegistries.MOB_EFFECTS.getKeys()) {
            effects.add(key.toString());
        }
        changed |= randomPools.replacePool("effect", effects);

        List<String> entities = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            // Entity types in MobCategory.MISC are left out, and types with no registry key are
            // skipped.
            if (type.m_20674_() == MobCategory.MISC) {
                continue;
            }
            ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(type);
            if (key != null) {
                entities.add(key.toString());
            }
        }
        changed |= randomPools.replacePool("entity", entities);

        List<String> enchantments = new ArrayList<>();
        for (ResourceLocation key : ForgeRegistries.ENCHANTMENTS.getKeys()) {
            enchantments.add(key.toString());
        }
        changed |= randomPools.replacePool("enchantment", enchantments);

        List<String> potions = new ArrayList<>();
        for (ResourceLocation key : ForgeRegistries.POTIONS.getKeys()) {
            potions.add(key.toString());
        }
        changed |= randomPools.replacePool("potion", potions);
        return changed;
    }

    private static boolean refreshSampleSpaces(MinecraftServer server) {
        if (sampleSpaces == null) {
            sampleSpaces = SampleSpaceConfig.empty();
        }
        // A fresh scan of the server is merged into the loaded spaces. normalize runs only when
        // replaceFrom reports a change, and load saves the file only in that case.
        SampleSpaceConfig scanned = SampleSpaceConfig.scan(server);
        boolean changed = sampleSpaces.replaceFrom(scanned);
        if (changed) {
            sampleSpaces.normalize();
        }
        return changed;
    }

    private static SampleSpaceConfig readSampleSpaces(Path file) {
        // A missing file gives an empty normalized object that is not written here. load saves it
        // only if the following refresh changes it.
        if (!Files.isRegularFile(file)) {
            SampleSpaceConfig created = SampleSpaceConfig.empty();
            created.normalize();
            return created;
        }
        try {
            SampleSpaceConfig loaded = GSON.fromJson(readText(file), SampleSpaceConfig.class);
            if (loaded == null) {
                throw new IllegalStateException("empty sample space file");
            }
            loaded.normalize();
            return loaded;
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.error(
                    "Failed to read {}, the spaces are rebuilt from the registries instead", file, exception);
            backup(file);
            SampleSpaceConfig created = SampleSpaceConfig.empty();
            created.normalize();
            return created;
        }
    }

    private static void writeSampleSpaces() {
        // Like the other write helpers, this normalizes before saving so the file always holds the
        // normalized form, and does nothing before load or after clear.
        if (configDir == null || sampleSpaces == null) {
            return;
        }
        sampleSpaces.normalize();
        writeJson(configDir.resolve("sample_spaces.json"), sampleSpaces);
    }

    private static RandomPoolConfig readRandomPools(Path file) {
        if (!Files.isRegularFile(file)) {
            RandomPoolConfig created = RandomPoolConfig.empty();
            created.normalize();
            return created;
        }
        try {
            RandomPoolConfig loaded = GSON.fromJson(readText(file), RandomPoolConfig.class);
            if (loaded == null) {
                throw new IllegalStateException("empty random pool file");
            }
            loaded.normalize();
            return loaded;
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.error(
                    "Failed to read {}, the pools are rebuilt from the registries instead", file, exception);
            backup(file);
            RandomPoolConfig created = RandomPoolConfig.empty();
            created.normalize();
            return created;
        }
    }

    private static void writeRandomPools() {
        if (configDir == null || randomPools == null) {
            return;
        }
        randomPools.normalize();
        writeJson(configDir.resolve("random_pools.json"), randomPools);
    }

    /**
     * A missing or broken access file yields an empty list, with no creator and no admins. The
     * next qualifying login can then become the creator through grantCreatorIfAbsent.
     */
    private static AccessConfig readAccess(Path file) {
        if (!Files.isRegularFile(file)) {
            AccessConfig created = AccessConfig.empty();
            created.normalize();
            return created;
        }
        try {
            AccessConfig loaded = GSON.fromJson(readText(file), AccessConfig.class);
            if (loaded == null) {
                throw new IllegalStateException("empty access file");
            }
            loaded.normalize();
            return loaded;
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.error(
                    "Failed to read {}, management access stays unset", file, exception);
            backup(file);
            AccessConfig created = AccessConfig.empty();
            created.normalize();
            return created;
        }
    }

    private static void writeAccess() {
        if (configDir == null || access == null) {
            return;
        }
        access.normalize();
        writeJson(configDir.resolve("access.json"), access);
    }

    /**
     * A broken value table is backed up and replaced by an empty one. scanValues then refills it
     * with presets and defaults, and load saves the result.
     */
    private static ItemValueConfig readItemValues(Path file) {
        if (!Files.isRegularFile(file)) {
            ItemValueConfig created = ItemValueConfig.empty();
            created.normalize();
            return created;
        }
        try {
            ItemValueConfig loaded = GSON.fromJson(readText(file), ItemValueConfig.class);
            if (loaded == null) {
                throw new IllegalStateException("empty item value file");
            }
            loaded.normalize();
            return loaded;
        } catch (RuntimeException exception) {
            FenlaLin.LOGGER.error(
                    "Failed to read {}, the built in values are used instead", file, exception);
            backup(file);
            ItemValueConfig created = ItemValueConfig.empty();
            created.normalize();
            return created;
        }
    }

    /**
     * IOException is wrapped in an unchecked exception so the readers' RuntimeException handlers
     * treat an unreadable file the same as malformed JSON.
     */
    private static String readText(Path file) {
        try {
            return Files.readString(file, StandardCharsets.UTF_8);
        } catch (IOException exception) {
            throw new IllegalStateException("unreadable file " + file, exception);
        }
    }

    /**
     * The two files are replaced one after the other, each through its own staged rename in
     * writeJson.
     */
    private static void writePrizePool() {
        if (configDir == null || prizePools == null) {
            return;
        }
        prizePools.normalize();
        // The pool file holds only the array; revision and active id go to the state file.
        writeJson(configDir.resolve("prize_pool.json"), prizePools.poolsOrEmpty());
        writePoolState(configDir.resolve("prize_pool_state.json"), prizePools);
    }

    private static void writeItemValues() {
        if (configDir == null || itemValues == null) {
            return;
        }
        itemValues.normalize();
        writeJson(configDir.resolve("item_values.json"), itemValues);
    }

    /**
     * Failures are only logged and never reported to callers, so the in-memory object stays as set
     * even when nothing reached disk.
     */
    private static void writeJson(Path target, Object value) {
        try {
            Path parent = target.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // Stage beside the target and rename, so a crash mid-write
            // leaves the old file intact instead of half a config.
            Path temp = target.resolveSibling(target.getFileName().toString() + ".tmp");
            Files.writeString(temp, GSON.toJson(value), StandardCharsets.UTF_8);
            Files.move(temp, target, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            FenlaLin.LOGGER.error("Failed to write {}", target, exception);
        }
    }

    /**
     * Example: item_values.json becomes item_values.json.broken, replacing any older .broken copy,
     * so only the latest bad file is kept. Once it is moved, the original path no longer exists,
     * and the presets written afterwards take that path.
     */
    private static void backup(Path file) {
        try {
            Path broken = file.resolveSibling(file.getFileName().toString() + ".broken");
            Files.move(file, broken, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            FenlaLin.LOGGER.error("Failed to back up {}", file, exception);
        }
    }

    public static boolean isRegisteredItem(String itemId) {
        // False when m_135820_ yields null for the id or when the item registry has no such key.
        ResourceLocation key = ResourceLocation.m_135820_(itemId);
        return key != null && ForgeRegistries.ITEMS.containsKey(key);
    }
}
