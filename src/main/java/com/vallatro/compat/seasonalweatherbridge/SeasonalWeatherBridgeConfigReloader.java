/*
 * Reopens the bridge's common TOML file in the config directory and binds it to
 * SeasonalWeatherBridgeConfig.SPEC, so the handles in VALUES read what is on disk now. One static
 * field keeps the bound file config, and each reload closes that config before opening a new one.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;

import java.nio.file.Path;

import net.minecraftforge.fml.loading.FMLPaths;

public final class SeasonalWeatherBridgeConfigReloader {
    /**
     * The file config currently bound to SPEC, or null before the first reload; only the
     * synchronized reload changes it.
     */
    private static CommentedFileConfig activeConfig;

    private SeasonalWeatherBridgeConfigReloader() {
    }

    /**
     * Synchronized so two reloads cannot close and replace activeConfig at the same time; returns
     * the resolved file path.
     */
    public static synchronized Path reloadCommonConfig() {
        // Closing first releases the previous file config, so repeated reloads do not leave
        // earlier ones open.
        closeActiveConfig();

        Path configPath = FMLPaths.CONFIGDIR.get().resolve("seasonalweatherbridge-common.toml");
        CommentedFileConfig config = CommentedFileConfig.builder(configPath)
                .sync()
                .autosave()
                .writingMode(WritingMode.REPLACE)
                .build();
        // Loaded before setConfig so SPEC is bound to values already read from disk.
        config.load();
        SeasonalWeatherBridgeConfig.SPEC.setConfig(config);
        activeConfig = config;
        return configPath;
    }

    private static void closeActiveConfig() {
        if (activeConfig != null) {
            activeConfig.close();
            activeConfig = null;
        }
    }
}
