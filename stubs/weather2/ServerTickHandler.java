// Stand-in for Weather2's ServerTickHandler: one weather manager per level.
package weather2;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;
import weather2.weathersystem.WeatherManagerServer;

public final class ServerTickHandler {
    private static final Map<Level, WeatherManagerServer> MANAGERS = new WeakHashMap<>();

    private ServerTickHandler() {
    }

    public static synchronized WeatherManagerServer getWeatherManagerFor(Level level) {
        return MANAGERS.computeIfAbsent(level, unused -> new WeatherManagerServer());
    }
}
