/*
 * Answers whether it is precipitating at a position through a Weather2 server manager, falling
 * back to scanning land storms against a configured radius when the manager's own check throws.
 */
package com.vallatro.compat.seasonalweatherbridge;

import net.minecraft.world.phys.Vec3;

import weather2.weathersystem.WeatherManagerServer;
import weather2.weathersystem.storm.StormObject;

final class Weather2Compat {
    private Weather2Compat() {
    }

    /**
     * A null manager or position returns false before the manager is called.
     */
    static boolean isPrecipitatingAtSafe(WeatherManagerServer manager, Vec3 pos) {
        if (manager == null || pos == null) {
            return false;
        }
        try {
            return manager.isPrecipitatingAt(pos);
        } catch (RuntimeException ignored) {
            // Fall back to any precipitating land storm within the configured radius
            double radius = SeasonalWeatherBridgeConfig.VALUES.weather2PrecipitationFallbackRadius.get();
            // Entries that are not StormObject and storms without a position are skipped; an empty
            // list gives false.
            return manager.getStormObjects().stream().anyMatch(weatherObject -> weatherObject instanceof StormObject storm
                    && storm.stormType == StormObject.TYPE_LAND
                    && storm.isPrecipitating()
                    && storm.pos != null
                    && storm.pos.m_82554_(pos) <= radius);
        }
    }
}
