/*
 * Checks the mod's start against a config file prepared in advance, the intermodbridge reload
 * command and who may run it. Before start, a common config holding only eggUpdateInterval = 40 is
 * written, so the test can confirm that a user value is kept while every missing default is
 * written in. The reload test edits that same file, runs the command as the console and reads the
 * feedback. It puts the valid text back after the broken-file case, so the shared file still loads
 * for the other tests.
 */
package com.vallatro.compat.seasonalweatherbridge;

import static com.vallatro.compat.seasonalweatherbridge.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import example.ExampleServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.server.permission.PermissionAPI;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import weather2.config.ConfigStorm;

class ModStartTest {
    @TempDir
    static Path gameDirectory;

    @BeforeAll
    static void startWithAUserValue() throws Exception {
        Files.createDirectories(gameDirectory.resolve("config"));
        // Written before start so that the mod finds an existing file with one user value.
        Files.writeString(gameDirectory.resolve("config/seasonalweatherbridge-common.toml"), "[general]\neggUpdateInterval = 40\n");
        start(gameDirectory, ExampleServer.BRIDGED_MODS);
    }

    @Test
    void startingRegistersTheConfigWritesItsDefaultsKeepsUserValuesAndReachesLevelTicks() throws Exception {
        // The COMMON config built from SeasonalWeatherBridgeConfig.SPEC is expected among the
        // registered configs.
        assertTrue(ModLoadingContext.get().getConfigs().contains(new ModConfig(ModConfig.Type.COMMON, SeasonalWeatherBridgeConfig.SPEC)));
        try (CommentedFileConfig file = CommentedFileConfig.of(configFile())) {
            file.load();
            // Counts the ConfigValue fields of Values and the entries across the file's top-level
            // sections. Equal counts mean each value was written once; every top-level entry is
            // cast to a section, so a loose entry would throw.
            long entries = List.of(SeasonalWeatherBridgeConfig.Values.class.getFields()).stream()
                    .filter(field -> ForgeConfigSpec.ConfigValue.class.isAssignableFrom(field.getType())).count();
            long written = file.valueMap().values().stream()
                    .mapToLong(section -> ((com.electronwill.nightconfig.core.Config) section).size()).sum();
            assertEquals(entries, written);
            // Missing keys get their defaults (200 and 0.6), while the user's 40 is kept both in
            // the file and in the live VALUES.
            assertEquals(200, file.<Integer>get("general.profileUpdateInterval"));
            assertEquals(0.6D, file.<Double>get("season_weather.autumnIntensityCap"));
            assertEquals(40, file.<Integer>get("general.eggUpdateInterval"));
        }
        assertEquals(40, SeasonalWeatherBridgeConfig.VALUES.eggUpdateInterval.get());

        // After ticking to a multiple of 200 (the profile interval read above), the rain odds are
        // expected to drop by 2, which shows the spring profile was applied.
        int rainOdds = ConfigStorm.Storm_Rain_OddsTo1;
        tickToMultipleOf(200);
        assertEquals(rainOdds - 2, ConfigStorm.Storm_Rain_OddsTo1, "the spring profile was applied by a level tick");
    }

    @Test
    void reloadReadsTheEditedFileAndReportsAFileThatCannotBeParsed() throws Exception {
        List<Component> answers = new ArrayList<>();
        // A console source at permission level 4; its feedback is collected into answers so the
        // messages can be checked in order.
        CommandSourceStack console = new CommandSourceStack(null, 4, answers::add);
        try (CommentedFileConfig file = CommentedFileConfig.of(configFile())) {
            file.load();
            // The file is saved before reload runs, so that the command reads the edited value 77.
            // Success returns 1 with a green message naming the file.
            file.set("general.stormNudgeInterval", 77);
            file.save();
        }
        assertEquals(1, server.runCommand("intermodbridge reload", console));
        assertEquals(77, SeasonalWeatherBridgeConfig.VALUES.stormNudgeInterval.get());
        MutableComponent answer = (MutableComponent) answers.get(0);
        assertEquals("InterMod Bridge config reloaded: " + configFile(), answer.getString());
        assertEquals(ChatFormatting.GREEN, answer.color);

        String valid = Files.readString(configFile());
        // An unparseable file makes reload return 0 with a red message, and then the valid text is
        // restored.
        Files.writeString(configFile(), "[general\nbroken = = 1\n");
        assertEquals(0, server.runCommand("intermodbridge reload", console));
        MutableComponent failure = (MutableComponent) answers.get(1);
        assertTrue(failure.getString().startsWith("Failed to reload InterMod Bridge config: "), failure.getString());
        assertEquals(ChatFormatting.RED, failure.color);
        Files.writeString(configFile(), valid);
    }

    @Test
    void onlyTheConsoleAndPlayersOfOpLevelTwoMayReload() {
        // A player at op level 2 may reload. A level 0 guest gets 0 and "Unknown or incomplete
        // command", so the command is hidden from them, and the permission check for
        // COMMAND_RELOAD also denies them.
        ServerPlayer op = player(2, 0, 64, 0);
        ServerPlayer guest = player(0, 0, 64, 0);
        assertEquals(1, server.runCommand("intermodbridge reload", op.createCommandSourceStack()));
        assertEquals(0, server.runCommand("intermodbridge reload", guest.createCommandSourceStack()));
        assertTrue(guest.messages.get(0).getString().startsWith("Unknown or incomplete command"));
        assertFalse(PermissionAPI.getPermission(guest, SeasonalWeatherBridgePermissions.COMMAND_RELOAD));
    }
}
