// Stand-in for Minecraft's ServerLevel: a level of the server, with its players, saved data and biome.
package net.minecraft.server.level;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    /** The biome of the whole level, as the set of its tags. */
    public Holder<Biome> biome = tag -> false;

    /** A level started on the saved data that an earlier run of it kept. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Map<String, CompoundTag> savedData) {
        super(dimension);
        this.server = server;
        this.dataStorage = new DimensionDataStorage(savedData);
        server.m_129785_().add(this);
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        return getEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    /** getEntity */
    public Entity m_8791_(UUID id) {
        return getEntities().stream().filter(e -> e.m_20148_().equals(id)).findFirst().orElse(null);
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** getBiome */
    public Holder<Biome> m_204166_(BlockPos pos) {
        return biome;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getLevel */
    @Override
    public ServerLevel m_6018_() {
        return this;
    }
}
