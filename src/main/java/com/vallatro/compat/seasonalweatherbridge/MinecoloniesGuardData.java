/*
 * Holds one guard's assigned animal UUID, overwatch position, overwatch flag and radius, and
 * converts them to and from a CompoundTag under fixed keys. save writes the UUID and the position
 * only when they are set, and always writes the flag and the radius. load reverses this, leaving a
 * field null or at its default when its key is absent.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * Represents persistent data for a guard citizen.
 * Stores information about assigned animal, overwatch position, and modes.
 */
final class MinecoloniesGuardData {

    private UUID assignedAnimalUUID;
    private BlockPos overwatchPosition;
    private boolean overwatchMode;
    /**
     * Defaults to 32 both for new data and for tags without an OverwatchRadius entry. There is no
     * setter, so only load changes it.
     */
    private int overwatchRadius = 32;

    UUID getAssignedAnimalUUID() {
        return assignedAnimalUUID;
    }

    void setAssignedAnimalUUID(final UUID uuid) {
        this.assignedAnimalUUID = uuid;
    }

    BlockPos getOverwatchPosition() {
        return overwatchPosition;
    }

    void setOverwatchPosition(final BlockPos position) {
        this.overwatchPosition = position;
    }

    boolean isOverwatchMode() {
        return overwatchMode;
    }

    void setOverwatchMode(final boolean value) {
        this.overwatchMode = value;
    }

    int getOverwatchRadius() {
        return overwatchRadius;
    }

    /**
     * A null UUID or position is skipped rather than written, so a later load leaves that field
     * null.
     */
    CompoundTag save() {
        final CompoundTag tag = new CompoundTag();

        if (assignedAnimalUUID != null) {
            tag.m_128362_("AssignedAnimal", assignedAnimalUUID);
        }

        if (overwatchPosition != null) {
            tag.m_128356_("OverwatchPos", overwatchPosition.m_121878_());
        }

        tag.m_128379_("OverwatchMode", overwatchMode);
        tag.m_128405_("OverwatchRadius", overwatchRadius);

        return tag;
    }

    static MinecoloniesGuardData load(final CompoundTag tag) {
        final MinecoloniesGuardData data = new MinecoloniesGuardData();

        if (tag.m_128403_("AssignedAnimal")) {
            data.assignedAnimalUUID = tag.m_128342_("AssignedAnimal");
        }

        if (tag.m_128441_("OverwatchPos")) {
            data.overwatchPosition = BlockPos.m_122022_(tag.m_128454_("OverwatchPos"));
        }

        // Read without a presence check because save always writes this key.
        data.overwatchMode = tag.m_128471_("OverwatchMode");

        if (tag.m_128441_("OverwatchRadius")) {
            data.overwatchRadius = tag.m_128451_("OverwatchRadius");
        }

        return data;
    }
}
