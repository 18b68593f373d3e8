package com.vallatro.compat.seasonalweatherbridge;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.mojang.authlib.GameProfile;

import example.ExampleServer;

import java.nio.file.Path;
import java.util.Collection;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.loading.FMLPaths;

/** The game of one test class, started through the example host, and the ways a test drives it. */
final class TestGame {
    /**
     * Set by start, which every other method needs to have run first.
     */
    static MinecraftServer server;
    static ServerLevel level;

    private TestGame() {
    }

    static void start(Path gameDirectory, Collection<String> mods) throws Exception {
        server = ExampleServer.start(gameDirectory, mods);
        // Tests drive only the first entry of m_129785_.
        level = server.m_129785_().get(0);
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /** Ticks up to the next game time that is a multiple of the interval. */
    static void tickToMultipleOf(int interval) {
        // Always ticks at least once, so a level already on a multiple moves on to the next one
        // rather than staying.
        do {
            server.tick();
        } while (level.m_46467_() % interval != 0);
    }

    /** Edits the config file ("section.entry", value, ...) and reloads it. */
    static void config(Object... pathsAndValues) {
        try (CommentedFileConfig file = CommentedFileConfig.of(configFile())) {
            file.load();
            // Paths and values alternate; an odd count leaves the last path without a value and
            // throws.
            for (int i = 0; i < pathsAndValues.length; i += 2) {
                file.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
            }
            file.save();
        }
        // Reloads only after the try block has saved and closed the file.
        SeasonalWeatherBridgeConfigReloader.reloadCommonConfig();
    }

    static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve("seasonalweatherbridge-common.toml");
    }

    static ServerPlayer player(int opLevel, double x, double y, double z) {
        return add(new ServerPlayer(level, new GameProfile(UUID.randomUUID(), "Steve"), opLevel), x, y, z);
    }

    static <T extends Entity> T add(T entity, double x, double y, double z) {
        entity.setPos(x, y, z);
        entity.m_9236_().addFreshEntity(entity);
        return entity;
    }
}
