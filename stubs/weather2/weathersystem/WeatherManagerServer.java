// Stand-in for Weather2's WeatherManagerServer: a level's storms.
package weather2.weathersystem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.phys.Vec3;
import weather2.weathersystem.storm.StormObject;
import weather2.weathersystem.storm.WeatherObject;

public class WeatherManagerServer {
    private final List<WeatherObject> storms = new ArrayList<>();
    /** The storms sent to the clients since the last look. */
    public final List<WeatherObject> synced = new ArrayList<>();

    public List<WeatherObject> getStormObjects() {
        return storms;
    }

    public void addStormObject(WeatherObject storm) {
        storms.add(storm);
    }

    /** A precipitating storm covers the spot. */
    public boolean isPrecipitatingAt(Vec3 pos) {
        return storms.stream().anyMatch(object -> object instanceof StormObject storm && storm.isPrecipitating()
                && horizontalDistance(storm.pos, pos) <= storm.size);
    }

    public StormObject getClosestStormAny(Vec3 pos, double radius) {
        return storms.stream().filter(StormObject.class::isInstance).map(StormObject.class::cast)
                .filter(storm -> storm.pos.m_82554_(pos) <= radius)
                .min(Comparator.comparingDouble(storm -> storm.pos.m_82554_(pos))).orElse(null);
    }

    /**
     * Sends nothing to clients, unlike Weather2: this and removeWeatherObjectAndSync only add the
     * object to synced.
     */
    public void syncStormUpdate(StormObject storm) {
        synced.add(storm);
    }

    public void removeWeatherObjectAndSync(WeatherObject object) {
        storms.remove(object);
        synced.add(object);
    }

    private static double horizontalDistance(Vec3 a, Vec3 b) {
        return Math.hypot(a.f_82479_ - b.f_82479_, a.f_82481_ - b.f_82481_);
    }
}
