/*
 * Keeps a map from guard UUID to MinecoloniesGuardData in the level's DimensionDataStorage under
 * DATA_NAME, saved as a Guards compound keyed by UUID strings. Every static helper resolves the
 * storage through get. When m_5776_ is true each helper returns early or returns a detached value;
 * otherwise the level is cast to ServerLevel. saveGuardData and removeGuardData call m_77762_
 * after changing the map. getOrCreateGuardData does not, so edits made to the object it returns
 * are not marked by it.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * SavedData storage for guard data.
 * Persists data across server restarts and world saves.
 */
final class MinecoloniesGuardDataStorage extends SavedData {

    private static final String DATA_NAME = "intermodbridge_minecolonies_guard_data";

    private final Map<UUID, MinecoloniesGuardData> guardDataMap = new HashMap<>();

    private MinecoloniesGuardDataStorage() {
    }

    /**
     * Every key under Guards must be a UUID string, since UUID.fromString throws on anything else
     * and aborts the load.
     */
    private MinecoloniesGuardDataStorage(final CompoundTag tag) {
        final CompoundTag guards = tag.m_128469_("Guards");

        for (final String key : guards.m_128431_()) {
            final UUID guardId = UUID.fromString(key);
            final CompoundTag guardTag = guards.m_128469_(key);
            guardDataMap.put(guardId, MinecoloniesGuardData.load(guardTag));
        }
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        final CompoundTag guards = new CompoundTag();

        for (final Map.Entry<UUID, MinecoloniesGuardData> entry : guardDataMap.entrySet()) {
            guards.m_128365_(entry.getKey().toString(), entry.getValue().save());
        }

        tag.m_128365_("Guards", guards);
        return tag;
    }

    /**
     * Both constructor references are passed to m_164861_ with DATA_NAME, one overload taking the
     * saved tag and one taking nothing, so the same instance is shared per level.
     */
    private static MinecoloniesGuardDataStorage get(final ServerLevel level) {
        final DimensionDataStorage storage = level.m_8895_();
        return storage.m_164861_(
                MinecoloniesGuardDataStorage::new,
                MinecoloniesGuardDataStorage::new,
                DATA_NAME);
    }

    /**
     * When m_5776_ is true a new detached object is returned and nothing is stored. Otherwise a
     * missing entry is created and inserted, so repeated calls with the same guardId return the
     * same instance.
     */
    static MinecoloniesGuardData getOrCreateGuardData(final Level level, final UUID guardId) {
        if (level.m_5776_()) {
            return new MinecoloniesGuardData();
        }

        final MinecoloniesGuardDataStorage storage = get((ServerLevel) level);
        return storage.guardDataMap.computeIfAbsent(guardId, unused -> new MinecoloniesGuardData());
    }

    static void saveGuardData(final Level level, final UUID guardId, final MinecoloniesGuardData data) {
        if (level.m_5776_()) {
            return;
        }

        final MinecoloniesGuardDataStorage storage = get((ServerLevel) level);
        storage.guardDataMap.put(guardId, data);
        storage.m_77762_();
    }

    static void removeGuardData(final Level level, final UUID guardId) {
        if (level.m_5776_()) {
            return;
        }

        final MinecoloniesGuardDataStorage storage = get((ServerLevel) level);
        storage.guardDataMap.remove(guardId);
        storage.m_77762_();
    }

    /**
     * Returns a copy of the map, so adding or removing entries in it does not change storage. The
     * MinecoloniesGuardData values in it are the stored objects themselves.
     */
    static Map<UUID, MinecoloniesGuardData> getAllGuardData(final Level level) {
        if (level.m_5776_()) {
            return new HashMap<>();
        }

        return new HashMap<>(get((ServerLevel) level).guardDataMap);
    }
}
