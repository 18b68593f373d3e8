// Stand-in for Serene Seasons' SeasonHelper: each level's current season, spring until set.
package sereneseasons.api.season;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.level.Level;

public final class SeasonHelper {
    private static final Map<Level, Season> SEASONS = new WeakHashMap<>();

    private SeasonHelper() {
    }

    public static synchronized ISeasonState getSeasonState(Level level) {
        // Spring until set here, where Serene Seasons follows its season cycle.
        Season season = SEASONS.getOrDefault(level, Season.SPRING);
        return () -> season;
    }

    public static synchronized void setSeason(Level level, Season season) {
        SEASONS.put(level, season);
    }
}
