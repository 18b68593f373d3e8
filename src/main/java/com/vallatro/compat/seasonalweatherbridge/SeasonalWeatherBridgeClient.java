/*
 * Registers the Epic Fight armor texture handler on the Forge event bus during client init, but
 * only when the epicfight mod is loaded and enableEpicFightTextureCompat is on. The config is read
 * once here, so later changes to the option have no effect until init runs again.
 */
package com.vallatro.compat.seasonalweatherbridge;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;

public final class SeasonalWeatherBridgeClient {

    private SeasonalWeatherBridgeClient() {
    }

    public static void init() {
        if (!ModList.get().isLoaded("epicfight")) {
            return;
        }

        if (!SeasonalWeatherBridgeConfig.VALUES.enableEpicFightTextureCompat.get()) {
            return;
        }

        MinecraftForge.EVENT_BUS.register(new EpicFightArmorTextureCompat());
    }
}
