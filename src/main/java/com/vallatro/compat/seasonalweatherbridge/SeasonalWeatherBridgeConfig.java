/*
 * Declares every setting of the bridge as one Forge common config spec, grouped into the sections
 * general, season_weather, biome_storms, dragon_eggs and mocreatures. The static initializer runs
 * the private Values constructor against a single builder and then builds SPEC from that builder.
 * VALUES holds the typed handles that other code reads, while SPEC is what gets registered and
 * bound to a file. Reading any handle depends on SPEC being bound to a config, which
 * SeasonalWeatherBridgeConfigReloader does through SPEC.setConfig.
 */
package com.vallatro.compat.seasonalweatherbridge;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Holds the two shared static fields; the class has no instance state and cannot be constructed.
 */
public final class SeasonalWeatherBridgeConfig {
    /**
     * Built only after VALUES has defined every entry on the same builder, so it carries all the
     * keys below; the mod constructor registers it as the COMMON config.
     */
    public static final ForgeConfigSpec SPEC;
    /**
     * Typed handles into SPEC, one for each key; each field name matches the key passed to define
     * or defineInRange.
     */
    public static final Values VALUES;

    /**
     * Its constructor is private, so the static block creates the only instance, and every final
     * field is set exactly once there.
     */
    public static final class Values {
        /**
         * Feature switches in the general section, each defaulting to true.
         */
        public final ForgeConfigSpec.BooleanValue enableSeasonWeatherBridge;
        public final ForgeConfigSpec.BooleanValue enableIceAndFireEggBridge;
        public final ForgeConfigSpec.BooleanValue enableMoCreaturesBridge;
        public final ForgeConfigSpec.BooleanValue enableEpicFightTextureCompat;
        public final ForgeConfigSpec.BooleanValue enableMinecoloniesIceAndFireBridge;

        /**
         * Tick intervals accept 1 to 24000, so 0 cannot be stored; at 20 ticks per second, the
         * default eggUpdateInterval of 20 processes eggs about once a second.
         */
        public final ForgeConfigSpec.IntValue profileUpdateInterval;
        public final ForgeConfigSpec.IntValue stormNudgeInterval;
        public final ForgeConfigSpec.IntValue eggUpdateInterval;
        /**
         * The three lookup radii share the 8 to 512 range and a default of 96, while the storm-cap
         * radius below allows 32 to 1024 and defaults to 256.
         */
        public final ForgeConfigSpec.DoubleValue eggScanRadius;
        public final ForgeConfigSpec.DoubleValue weather2PrecipitationFallbackRadius;
        public final ForgeConfigSpec.DoubleValue weather2StormSearchRadius;
        /**
         * Accepts 0 to 16 storms, counted within playerStormLimitRadius; the description calls it
         * a soft cap that pushes extra storms back toward simple rain.
         */
        public final ForgeConfigSpec.IntValue maxNearbyStormsPerPlayer;
        public final ForgeConfigSpec.DoubleValue playerStormLimitRadius;

        /**
         * Seasonal deltas are signed offsets: the rain-odds fields take -50 to 50 and the rate and
         * wind fields take -100 to 100. Penalties and bonuses stay at 0 or above, so their
         * direction comes from the name. For example, the spring defaults lower rain odds by 2 and
         * raise the water build rate by 6.
         */
        public final ForgeConfigSpec.IntValue springRainOddsDelta;
        public final ForgeConfigSpec.IntValue springOvercastRainOddsDelta;
        public final ForgeConfigSpec.IntValue springWaterBuildRateDelta;
        public final ForgeConfigSpec.IntValue springWaterSpendRateDelta;
        public final ForgeConfigSpec.IntValue springHighWindChanceDelta;
        public final ForgeConfigSpec.IntValue springTornadoChancePenalty;
        public final ForgeConfigSpec.IntValue springStormWaterBonus;
        /**
         * Fields described as 1 in N have a minimum of 1, where 1 means every attempt; the default
         * of 5 here gives 1 in 5, or 20 percent.
         */
        public final ForgeConfigSpec.IntValue springThunderPromotionChance;

        /**
         * Summer has no downgrade chance but two advance chances: 12 for a thunderstorm to start
         * forming and 18 to go further, so later stages come less often.
         */
        public final ForgeConfigSpec.IntValue summerRainOddsDelta;
        public final ForgeConfigSpec.IntValue summerOvercastRainOddsDelta;
        public final ForgeConfigSpec.IntValue summerWaterBuildRateDelta;
        public final ForgeConfigSpec.IntValue summerWaterSpendRateDelta;
        public final ForgeConfigSpec.IntValue summerHighWindChanceDelta;
        public final ForgeConfigSpec.IntValue summerTornadoChanceBonus;
        public final ForgeConfigSpec.IntValue summerStormWaterBonus;
        public final ForgeConfigSpec.IntValue summerFormingAdvanceChance;
        public final ForgeConfigSpec.IntValue summerStageAdvanceChance;

        /**
         * Winter raises both rain odds by 2 by default and removes storm water through a penalty
         * bounded 0 to 1000.
         */
        public final ForgeConfigSpec.IntValue winterRainOddsDelta;
        public final ForgeConfigSpec.IntValue winterOvercastRainOddsDelta;
        public final ForgeConfigSpec.IntValue winterWaterBuildRateDelta;
        public final ForgeConfigSpec.IntValue winterWaterSpendRateDelta;
        public final ForgeConfigSpec.IntValue winterHighWindChanceDelta;
        public final ForgeConfigSpec.IntValue winterTornadoChancePenalty;
        public final ForgeConfigSpec.IntValue winterStormWaterPenalty;
        /**
         * The default of 2 means 1 in 2, or 50 percent.
         */
        public final ForgeConfigSpec.IntValue winterStageDowngradeChance;

        /**
         * The only autumn weather setting: a double from 0.0 to 5.0, default 0.6, which its
         * description calls a maximum for storms above high wind.
         */
        public final ForgeConfigSpec.DoubleValue autumnIntensityCap;

        /**
         * Biome water adjustments share the 0 to 1000 range; cold biomes use a separate penalty
         * field instead of a negative bonus.
         */
        public final ForgeConfigSpec.IntValue wetBiomeWaterBonus;
        public final ForgeConfigSpec.IntValue hotDryBiomeWaterBonus;
        public final ForgeConfigSpec.IntValue hotDryStageAdvanceChance;
        public final ForgeConfigSpec.IntValue coldBiomeWaterPenalty;
        public final ForgeConfigSpec.IntValue coldStageDowngradeChance;
        public final ForgeConfigSpec.IntValue mountainStageAdvanceChance;

        /**
         * Per-season egg multipliers take 0.0 to 8.0; for both fire and lightning eggs the
         * defaults fall from 1.0 in spring through 0.5 and 0.25 to 0.0 in winter.
         */
        public final ForgeConfigSpec.DoubleValue fireEggSpringMultiplier;
        public final ForgeConfigSpec.DoubleValue fireEggSummerMultiplier;
        public final ForgeConfigSpec.DoubleValue fireEggAutumnMultiplier;
        public final ForgeConfigSpec.DoubleValue fireEggWinterMultiplier;
        public final ForgeConfigSpec.DoubleValue lightningEggSpringMultiplier;
        public final ForgeConfigSpec.DoubleValue lightningEggSummerMultiplier;
        public final ForgeConfigSpec.DoubleValue lightningEggAutumnMultiplier;
        public final ForgeConfigSpec.DoubleValue lightningEggWinterMultiplier;
        /**
         * The two rain sources for lightning-egg progress can be switched off separately.
         */
        public final ForgeConfigSpec.BooleanValue lightningEggAllowVanillaRain;
        public final ForgeConfigSpec.BooleanValue lightningEggAllowWeather2Rain;
        public final ForgeConfigSpec.IntValue iceEggWinterFreezeChance;

        /**
         * MoCreatures block chances are bounded 0 to 100, unlike the 1-in-N fields that start at
         * 1. Each storm group has a severe-storm variant with a higher default, such as 60 against
         * 95 for insects.
         */
        public final ForgeConfigSpec.IntValue winterInsectBlockChance;
        public final ForgeConfigSpec.IntValue winterReptileBlockChance;
        public final ForgeConfigSpec.IntValue winterWarmCreatureBlockChance;
        public final ForgeConfigSpec.IntValue summerColdCreatureBlockChance;
        public final ForgeConfigSpec.IntValue autumnInsectBlockChance;
        public final ForgeConfigSpec.IntValue stormInsectBlockChance;
        public final ForgeConfigSpec.IntValue severeStormInsectBlockChance;
        public final ForgeConfigSpec.IntValue stormSmallPreyBlockChance;
        public final ForgeConfigSpec.IntValue severeStormSmallPreyBlockChance;
        public final ForgeConfigSpec.IntValue stormBirdBlockChance;
        public final ForgeConfigSpec.IntValue severeStormBirdBlockChance;

        /**
         * Defines entries in declaration order. Push opens a named section and pop closes it, so
         * keys land at paths such as general.profileUpdateInterval. Each push is paired with a pop
         * before the next section; leaving one out would nest the next section inside the previous
         * one.
         */
        private Values(ForgeConfigSpec.Builder builder) {
            builder.push("general");
            enableSeasonWeatherBridge = builder.comment("Enable Serene Seasons <-> Weather2 seasonal storm profile tuning.")
                    .define("enableSeasonWeatherBridge", true);
            enableIceAndFireEggBridge = builder.comment("Enable Ice and Fire egg progression hooks for seasons and Weather2 rain.")
                    .define("enableIceAndFireEggBridge", true);
            enableMoCreaturesBridge = builder.comment("Enable MoCreatures spawn suppression based on seasons and storms.")
                    .define("enableMoCreaturesBridge", true);
            enableEpicFightTextureCompat = builder.comment("Enable Epic Fight animated armor texture fallback compatibility.")
                    .define("enableEpicFightTextureCompat", true);
            enableMinecoloniesIceAndFireBridge = builder.comment("Enable MineColonies guard escort integration for Ice and Fire creatures.")
                    .define("enableMinecoloniesIceAndFireBridge", true);
            profileUpdateInterval = builder.comment("How often, in ticks, seasonal Weather2 global storm profile is refreshed.")
                    .defineInRange("profileUpdateInterval", 200, 1, 24000);
            stormNudgeInterval = builder.comment("How often, in ticks, active storms are nudged by season and biome.")
                    .defineInRange("stormNudgeInterval", 100, 1, 24000);
            eggUpdateInterval = builder.comment("How often, in ticks, nearby dragon eggs are processed.")
                    .defineInRange("eggUpdateInterval", 20, 1, 24000);
            eggScanRadius = builder.comment("Horizontal and vertical scan radius around players for dragon eggs.")
                    .defineInRange("eggScanRadius", 96.0D, 8.0D, 512.0D);
            weather2PrecipitationFallbackRadius = builder.comment("Fallback radius used when Weather2 precipitation lookup throws internally.")
                    .defineInRange("weather2PrecipitationFallbackRadius", 96.0D, 8.0D, 512.0D);
            weather2StormSearchRadius = builder.comment("Radius used when looking up the nearest Weather2 storm for local decisions.")
                    .defineInRange("weather2StormSearchRadius", 96.0D, 8.0D, 512.0D);
            maxNearbyStormsPerPlayer = builder.comment("Soft cap for nearby Weather2 storms around a player. Extra storms are pushed back toward simple rain.")
                    .defineInRange("maxNearbyStormsPerPlayer", 1, 0, 16);
            playerStormLimitRadius = builder.comment("Radius used for the per-player nearby storm soft cap.")
                    .defineInRange("playerStormLimitRadius", 256.0D, 32.0D, 1024.0D);
            builder.pop();

            // Only entries with a comment call carry description text; the plain defineInRange
            // calls in this section get none.
            builder.push("season_weather");
            springRainOddsDelta = builder.defineInRange("springRainOddsDelta", -2, -50, 50);
            springOvercastRainOddsDelta = builder.defineInRange("springOvercastRainOddsDelta", -2, -50, 50);
            springWaterBuildRateDelta = builder.defineInRange("springWaterBuildRateDelta", 6, -100, 100);
            springWaterSpendRateDelta = builder.defineInRange("springWaterSpendRateDelta", -2, -100, 100);
            springHighWindChanceDelta = builder.defineInRange("springHighWindChanceDelta", 5, -100, 100);
            springTornadoChancePenalty = builder.defineInRange("springTornadoChancePenalty", 6, 0, 100);
            springStormWaterBonus = builder.defineInRange("springStormWaterBonus", 10, 0, 1000);
            springThunderPromotionChance = builder.comment("1 in N chance to push a spring storm up to thunder when below thunder.")
                    .defineInRange("springThunderPromotionChance", 5, 1, 1000);

            summerRainOddsDelta = builder.defineInRange("summerRainOddsDelta", -1, -50, 50);
            summerOvercastRainOddsDelta = builder.defineInRange("summerOvercastRainOddsDelta", -1, -50, 50);
            summerWaterBuildRateDelta = builder.defineInRange("summerWaterBuildRateDelta", 2, -100, 100);
            summerWaterSpendRateDelta = builder.defineInRange("summerWaterSpendRateDelta", 0, -100, 100);
            summerHighWindChanceDelta = builder.defineInRange("summerHighWindChanceDelta", 3, -100, 100);
            summerTornadoChanceBonus = builder.defineInRange("summerTornadoChanceBonus", 2, 0, 100);
            summerStormWaterBonus = builder.defineInRange("summerStormWaterBonus", 4, 0, 1000);
            summerFormingAdvanceChance = builder.comment("1 in N chance to advance a summer thunderstorm into forming.")
                    .defineInRange("summerFormingAdvanceChance", 12, 1, 1000);
            summerStageAdvanceChance = builder.comment("1 in N chance to advance a summer forming storm further.")
                    .defineInRange("summerStageAdvanceChance", 18, 1, 1000);

            winterRainOddsDelta = builder.defineInRange("winterRainOddsDelta", 2, -50, 50);
            winterOvercastRainOddsDelta = builder.defineInRange("winterOvercastRainOddsDelta", 2, -50, 50);
            winterWaterBuildRateDelta = builder.defineInRange("winterWaterBuildRateDelta", -4, -100, 100);
            winterWaterSpendRateDelta = builder.defineInRange("winterWaterSpendRateDelta", 3, -100, 100);
            winterHighWindChanceDelta = builder.defineInRange("winterHighWindChanceDelta", -5, -100, 100);
            winterTornadoChancePenalty = builder.defineInRange("winterTornadoChancePenalty", 12, 0, 100);
            winterStormWaterPenalty = builder.defineInRange("winterStormWaterPenalty", 20, 0, 1000);
            winterStageDowngradeChance = builder.comment("1 in N chance to downgrade winter storms that reached tornado-forming stages.")
                    .defineInRange("winterStageDowngradeChance", 2, 1, 1000);

            autumnIntensityCap = builder.comment("Maximum intensity scalar applied to autumn storms above high wind.")
                    .defineInRange("autumnIntensityCap", 0.6D, 0.0D, 5.0D);
            builder.pop();

            // Biome-based storm adjustments, kept apart from the seasonal ones.
            builder.push("biome_storms");
            wetBiomeWaterBonus = builder.defineInRange("wetBiomeWaterBonus", 6, 0, 1000);
            hotDryBiomeWaterBonus = builder.defineInRange("hotDryBiomeWaterBonus", 3, 0, 1000);
            hotDryStageAdvanceChance = builder.comment("1 in N chance for hot and dry biomes to intensify thunderstorms.")
                    .defineInRange("hotDryStageAdvanceChance", 12, 1, 1000);
            coldBiomeWaterPenalty = builder.defineInRange("coldBiomeWaterPenalty", 10, 0, 1000);
            coldStageDowngradeChance = builder.comment("1 in N chance for cold biomes to downgrade forming tornado storms.")
                    .defineInRange("coldStageDowngradeChance", 2, 1, 1000);
            mountainStageAdvanceChance = builder.comment("1 in N chance for mountain biomes to intensify already windy storms.")
                    .defineInRange("mountainStageAdvanceChance", 18, 1, 1000);
            builder.pop();

            // Dragon egg settings, read by the egg progression hooks that
            // enableIceAndFireEggBridge switches.
            builder.push("dragon_eggs");
            fireEggSpringMultiplier = builder.defineInRange("fireEggSpringMultiplier", 1.0D, 0.0D, 8.0D);
            fireEggSummerMultiplier = builder.defineInRange("fireEggSummerMultiplier", 0.5D, 0.0D, 8.0D);
            fireEggAutumnMultiplier = builder.defineInRange("fireEggAutumnMultiplier", 0.25D, 0.0D, 8.0D);
            fireEggWinterMultiplier = builder.defineInRange("fireEggWinterMultiplier", 0.0D, 0.0D, 8.0D);
            lightningEggSpringMultiplier = builder.defineInRange("lightningEggSpringMultiplier", 1.0D, 0.0D, 8.0D);
            lightningEggSummerMultiplier = builder.defineInRange("lightningEggSummerMultiplier", 0.5D, 0.0D, 8.0D);
            lightningEggAutumnMultiplier = builder.defineInRange("lightningEggAutumnMultiplier", 0.25D, 0.0D, 8.0D);
            lightningEggWinterMultiplier = builder.defineInRange("lightningEggWinterMultiplier", 0.0D, 0.0D, 8.0D);
            lightningEggAllowVanillaRain = builder.comment("Allow lightning eggs to progress from vanilla rain checks.")
                    .define("lightningEggAllowVanillaRain", true);
            lightningEggAllowWeather2Rain = builder.comment("Allow lightning eggs to progress from Weather2 local precipitation checks.")
                    .define("lightningEggAllowWeather2Rain", true);
            iceEggWinterFreezeChance = builder.comment("1 in N chance per egg update to freeze a winter waterlogged ice egg.")
                    .defineInRange("iceEggWinterFreezeChance", 6, 1, 1000);
            builder.pop();

            // Spawn block chances used by the MoCreatures suppression that enableMoCreaturesBridge
            // switches.
            builder.push("mocreatures");
            winterInsectBlockChance = builder.defineInRange("winterInsectBlockChance", 85, 0, 100);
            winterReptileBlockChance = builder.defineInRange("winterReptileBlockChance", 75, 0, 100);
            winterWarmCreatureBlockChance = builder.defineInRange("winterWarmCreatureBlockChance", 65, 0, 100);
            summerColdCreatureBlockChance = builder.defineInRange("summerColdCreatureBlockChance", 80, 0, 100);
            autumnInsectBlockChance = builder.defineInRange("autumnInsectBlockChance", 35, 0, 100);
            stormInsectBlockChance = builder.defineInRange("stormInsectBlockChance", 60, 0, 100);
            severeStormInsectBlockChance = builder.defineInRange("severeStormInsectBlockChance", 95, 0, 100);
            stormSmallPreyBlockChance = builder.defineInRange("stormSmallPreyBlockChance", 40, 0, 100);
            severeStormSmallPreyBlockChance = builder.defineInRange("severeStormSmallPreyBlockChance", 75, 0, 100);
            stormBirdBlockChance = builder.defineInRange("stormBirdBlockChance", 50, 0, 100);
            severeStormBirdBlockChance = builder.defineInRange("severeStormBirdBlockChance", 85, 0, 100);
            builder.pop();
        }
    }

    static {
        // Values must define all entries before build creates SPEC; building first would leave the
        // spec without these keys.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        VALUES = new Values(builder);
        SPEC = builder.build();
    }

    /**
     * Private so the class serves only as a holder for SPEC and VALUES.
     */
    private SeasonalWeatherBridgeConfig() {
    }
}
