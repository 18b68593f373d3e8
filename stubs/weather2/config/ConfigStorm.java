// Stand-in for Weather2's ConfigStorm: the global storm odds and rates, at this stand-in's defaults.
package weather2.config;

public final class ConfigStorm {
    public static int Storm_Rain_OddsTo1 = 150;
    public static int Storm_Rain_Overcast_OddsTo1 = 50;
    public static int Storm_Rain_WaterBuildUpRate = 10;
    public static int Storm_Rain_WaterSpendRate = 3;
    public static int Storm_PercentChanceOf_HighWind = 90;
    public static int Storm_PercentChanceOf_F0_Tornado = 80;
    public static int Storm_PercentChanceOf_F1_Tornado = 50;
    public static int Storm_PercentChanceOf_F2_Tornado = 40;
    public static int Storm_PercentChanceOf_F3_Tornado = 30;
    public static int Storm_PercentChanceOf_F4_Tornado = 20;
    public static int Storm_PercentChanceOf_F5_Tornado = 10;

    private ConfigStorm() {
    }
}
