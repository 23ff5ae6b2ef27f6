/*
 * Copies the server's live value table into a compound tag, stores it on a book stack, sends it to
 * a player, and turns such tags back into ValueTableSnapshot objects. refreshSnapshot and
 * snapshotTag both build the tag through buildSnapshotTag, and fromTag with readChapter parse that
 * same layout: a revision, two default values, and an items and an entities chapter, each mapping
 * id strings to ints. findInInventory reads every inventory slot and keeps the copy with the
 * highest revision.
 */
package com.fenlalin.util;

import com.fenlalin.config.ItemValueConfig;
import com.fenlalin.config.ServerConfigManager;
import com.fenlalin.network.ModNetwork;
import com.fenlalin.network.packet.OpenValueTablePacket;
import com.fenlalin.network.packet.ValueTableSyncPacket;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stores a reference view of the item value table inside an item stack.
 */
public final class ValueTableBook {
    /**
     * The whole snapshot compound sits under this single key on the stack, and readSnapshot looks
     * nowhere else.
     */
    private static final String TAG_VALUE_TABLE = "FenlaLinValueTable";
    /** NBT type id of a compound tag. */
    private static final int TAG_COMPOUND = 10;

    /**
     * These keys are shared by the writer and the reader, so renaming one stops tags already
     * stored on books from being read back.
     */
    private static final String TAG_REVISION = "revision";
    private static final String TAG_DEFAULT_ITEM = "defaultItemValue";
    private static final String TAG_DEFAULT_ENTITY = "defaultEntityValue";
    private static final String TAG_ITEMS = "items";
    private static final String TAG_ENTITIES = "entities";
    public static final String BOOK_TITLE_KEY =
            "gui.devil_bone_gambler.value.book_title";

    private ValueTableBook() {
    }

    /**
     * Stores the current live value table inside the stack, syncs it to the player
     * and asks the client to open the table.
     *
     * @param book   book refreshed.
     * @param player owner whose client should open the table.
     */
    public static void refreshSnapshot(ItemStack book, ServerPlayer player) {
        ItemValueConfig itemConfig = ServerConfigManager.itemValues();
        // With no config loaded there is nothing to copy, so neither the book nor the client is
        // touched.
        if (itemConfig == null || book.m_41619_()) {
            return;
        }
        CompoundTag snapshot = buildSnapshotTag(itemConfig);

        // The same compound instance is put on the book and sent in the sync packet.
        book.m_41784_().m_128365_(TAG_VALUE_TABLE, snapshot);
        // The table data goes out first and the request to open it second.
        ModNetwork.sendToPlayer(player, new ValueTableSyncPacket(snapshot));
        ModNetwork.sendToPlayer(player, new OpenValueTablePacket());
    }

    public static ValueTableSnapshot readSnapshot(ItemStack stack) {
        if (stack == null || stack.m_41619_()) {
            return null;
        }
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(TAG_VALUE_TABLE, TAG_COMPOUND)) {
            return null;
        }
        return fromTag(tag.m_128469_(TAG_VALUE_TABLE));
    }

    public static CompoundTag snapshotTag() {
        ItemValueConfig itemConfig = ServerConfigManager.itemValues();
        // Returns null in the same no-config case where refreshSnapshot does nothing.
        return itemConfig == null ? null : buildSnapshotTag(itemConfig);
    }

    public static ValueTableSnapshot fromTag(CompoundTag tag) {
        // A tag without an items compound counts as no snapshot at all, while a missing entities
        // chapter only gives an empty map through readChapter.
        if (tag == null || !tag.m_128425_(TAG_ITEMS, TAG_COMPOUND)) {
            return null;
        }

        // Negative defaults read here are raised to 0 by the snapshot constructor.
        return new ValueTableSnapshot(
                tag.m_128451_(TAG_REVISION),
                tag.m_128451_(TAG_DEFAULT_ITEM),
                tag.m_128451_(TAG_DEFAULT_ENTITY),
                readChapter(tag, TAG_ITEMS),
                readChapter(tag, TAG_ENTITIES));
    }

    private static Map<String, Integer> readChapter(CompoundTag tag, String name) {
        Map<String, Integer> result = new HashMap<>();
        if (!tag.m_128425_(name, TAG_COMPOUND)) {
            return result;
        }
        CompoundTag chapter = tag.m_128469_(name);
        // Each key in the chapter becomes one map entry holding its int value.
        for (String key : chapter.m_128431_()) {
            result.put(key, chapter.m_128451_(key));
        }
        return result;
    }

    public static ValueTableSnapshot findInInventory(Player player) {
        if (player == null) {
            return null;
        }
        Inventory inventory = player.m_150109_();
        ValueTableSnapshot freshest = null;
        // The comparison is strictly greater, so on equal revisions the earlier slot wins. For
        // example, revision 3 in slot 0 and revision 3 in slot 5 keep slot 0.
        for (int index = 0; index < inventory.m_6643_(); index++) {
            ValueTableSnapshot snapshot = readSnapshot(inventory.m_8020_(index));
            if (snapshot != null && (freshest == null
                    || snapshot.revision() > freshest.revision())) {
                freshest = snapshot;
            }
        }
        return freshest;
    }

    /**
     * Builds the snapshot compound: revision, both default values and the item and
     * entity chapters.
     */
    private static CompoundTag buildSnapshotTag(ItemValueConfig itemConfig) {
        CompoundTag root = new CompoundTag();
        root.m_128405_(TAG_REVISION, itemConfig.revisionOrZero());
        root.m_128405_(TAG_DEFAULT_ITEM, itemConfig.defaultItemValueOrDefault());
        root.m_128405_(TAG_DEFAULT_ENTITY, itemConfig.defaultEntityValueOrDefault());
        root.m_128365_(TAG_ITEMS, writeChapter(itemConfig.itemsOrEmpty()));
        root.m_128365_(TAG_ENTITIES, writeChapter(itemConfig.entitiesOrEmpty()));

        return root;
    }

    private static CompoundTag writeChapter(Map<String, Number> values) {
        CompoundTag chapter = new CompoundTag();
        for (Map.Entry<String, Number> entry : values.entrySet()) {
            // intValue narrows each number, so a Double of 2.9 is stored as 2.
            chapter.m_128405_(entry.getKey(), entry.getValue().intValue());
        }
        return chapter;
    }

}
