// Stand-in for Weather2's StormObject: a storm's layer, type, water, stage and precipitation.
package weather2.weathersystem.storm;

public class StormObject extends WeatherObject {
    public static final int TYPE_LAND = 0;
    public static final int TYPE_WATER = 1;

    public static final int STATE_NORMAL = 0;
    public static final int STATE_THUNDER = 1;
    public static final int STATE_HIGHWIND = 2;
    public static final int STATE_HAIL = 3;
    public static final int STATE_FORMING = 4;
    public static final int STATE_STAGE1 = 5;
    public static final int STATE_STAGE2 = 6;
    public static final int STATE_STAGE3 = 7;
    public static final int STATE_STAGE4 = 8;
    public static final int STATE_STAGE5 = 9;

    public int layer;
    public int stormType = TYPE_LAND;
    /** The radius it covers. */
    public int size = 300;
    public int levelWater;
    public int levelWaterStartRaining = 100;
    public int levelCurIntensityStage = STATE_NORMAL;
    public int maxIntensityStage = STATE_NORMAL;
    public float levelCurStagesIntensity;
    private boolean precipitating;

    public boolean isPrecipitating() {
        return precipitating;
    }

    public void setPrecipitating(boolean precipitating) {
        this.precipitating = precipitating;
    }

    public void stageNext() {
        levelCurIntensityStage = Math.min(STATE_STAGE5, levelCurIntensityStage + 1);
    }

    public void stagePrev() {
        levelCurIntensityStage = Math.max(STATE_NORMAL, levelCurIntensityStage - 1);
    }

    public boolean isTornadoFormingOrGreater() {
        return levelCurIntensityStage >= STATE_FORMING;
    }
}
