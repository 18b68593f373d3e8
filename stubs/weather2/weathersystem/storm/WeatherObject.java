// Stand-in for Weather2's WeatherObject: a weather system with an id and a position.
package weather2.weathersystem.storm;

import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.world.phys.Vec3;

public class WeatherObject {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    public long ID = NEXT_ID.incrementAndGet();
    public Vec3 pos;
}
