/*
 * Runs one shared server with the bridged mods plus biomesoplenty and checks how seasons, biome
 * climate tags and player positions change weather2 storms and the global storm config, and when
 * MoCreatures spawns are denied. The setup sets the config chances to 1 or 100, except
 * stormSmallPreyBlockChance, which is 0. The assertions rely on these values making every nudge
 * and denial happen whenever its condition holds. Each test starts with no storms and a biome that
 * matches no tag. Storms are placed with storm and moved on with nudge, which clears the synced
 * list and ticks to the next multiple of 100 game ticks.
 */
package com.vallatro.compat.seasonalweatherbridge;

import static com.vallatro.compat.seasonalweatherbridge.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import example.ExampleServer;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;

import weather2.ServerTickHandler;
import weather2.config.ConfigStorm;
import weather2.weathersystem.WeatherManagerServer;
import weather2.weathersystem.storm.StormObject;

class SeasonsAndStormsTest {
    @TempDir
    static Path gameDirectory;
    /**
     * The weather manager of the shared level, which every test reads and fills with storms.
     */
    static WeatherManagerServer weather;

    @BeforeAll
    static void startWithBiomesOPlenty() throws Exception {
        List<String> mods = new ArrayList<>(ExampleServer.BRIDGED_MODS);
        mods.add("biomesoplenty");
        start(gameDirectory, mods);
        weather = ServerTickHandler.getWeatherManagerFor(level);
        // Beyond the chances, stormSmallPreyBlockChance is 0 so that only severe storms deny small
        // prey.
        config("season_weather.springThunderPromotionChance", 1, "season_weather.summerFormingAdvanceChance", 1,
                "season_weather.summerStageAdvanceChance", 1, "season_weather.winterStageDowngradeChance", 1,
                "biome_storms.hotDryStageAdvanceChance", 1, "biome_storms.coldStageDowngradeChance", 1,
                "biome_storms.mountainStageAdvanceChance", 1,
                "mocreatures.winterInsectBlockChance", 100, "mocreatures.winterReptileBlockChance", 100,
                "mocreatures.winterWarmCreatureBlockChance", 100, "mocreatures.summerColdCreatureBlockChance", 100,
                "mocreatures.autumnInsectBlockChance", 100, "mocreatures.stormInsectBlockChance", 100,
                "mocreatures.stormSmallPreyBlockChance", 0, "mocreatures.stormBirdBlockChance", 100, "mocreatures.severeStormSmallPreyBlockChance", 100);
    }

    @BeforeEach
    void clearSkies() {
        // Clearing removes storms left over from earlier tests, and the predicate makes the biome
        // match no tag until biome sets one.
        weather.getStormObjects().clear();
        level.biome = tag -> false;
    }

    /**
     * Puts a storm at height 120 and z 0 at the given x, with the given stage, water and
     * precipitation, and registers it with the manager. Its layer keeps the default.
     */
    static StormObject storm(double x, int stage, int water, boolean precipitating) {
        StormObject storm = new StormObject();
        storm.pos = new Vec3(x, 120, 0);
        storm.levelCurIntensityStage = stage;
        storm.levelWater = water;
        storm.setPrecipitating(precipitating);
        weather.addStormObject(storm);
        return storm;
    }

    /**
     * The synced list is cleared first, so the assertions see only the storms synced during this
     * pass.
     */
    static void nudge(Season season) {
        SeasonHelper.setSeason(level, season);
        weather.synced.clear();
        tickToMultipleOf(100);
    }

    static void biome(String... tags) {
        // Set.of throws on duplicate arguments, so each tag may be passed only once. Each id is
        // parsed with m_135820_ and the biome then matches exactly those tags.
        Set<ResourceLocation> ids = Set.of(tags).stream().map(ResourceLocation::m_135820_).collect(java.util.stream.Collectors.toSet());
        level.biome = tag -> ids.contains(tag.location());
    }

    /**
     * The autumn values are recorded as the baseline. The other seasons are asserted as offsets
     * from them. For spring the rain odds are 2 lower, the build-up rate 6 higher, high wind 5
     * higher, F0 6 lower and F5 1 lower.
     */
    @Test
    void theStormProfileMovesFromTheDefaultsBySeason() {
        SeasonHelper.setSeason(level, Season.AUTUMN);
        tickToMultipleOf(200);
        int rain = ConfigStorm.Storm_Rain_OddsTo1;
        int build = ConfigStorm.Storm_Rain_WaterBuildUpRate;
        int highWind = ConfigStorm.Storm_PercentChanceOf_HighWind;
        int f0 = ConfigStorm.Storm_PercentChanceOf_F0_Tornado;
        int f5 = ConfigStorm.Storm_PercentChanceOf_F5_Tornado;

        SeasonHelper.setSeason(level, Season.SPRING);
        tickToMultipleOf(200);
        assertEquals(List.of(rain - 2, build + 6, highWind + 5, f0 - 6, f5 - 1), profile());
        SeasonHelper.setSeason(level, Season.SUMMER);
        tickToMultipleOf(200);
        assertEquals(List.of(rain - 1, build + 2, highWind + 3, f0 + 2, f5), profile());
        // Penalties of 100 push the high-wind chance past 100 and the tornado chances below 0,
        // which shows both bounds of the clamp.
        config("season_weather.winterTornadoChancePenalty", 100, "season_weather.winterHighWindChanceDelta", 100);
        SeasonHelper.setSeason(level, Season.WINTER);
        tickToMultipleOf(200);
        assertEquals(List.of(rain + 2, build - 4, 100, 0, 0), profile(), "chances are clamped to 0..100");
        SeasonHelper.setSeason(level, Season.AUTUMN);
        tickToMultipleOf(200);
        // Returning to autumn gives back exactly the recorded values, so the seasonal offsets are
        // not stacked on earlier ones.
        assertEquals(List.of(rain, build, highWind, f0, f5), profile());
    }

    /**
     * Reads the five seasonal storm settings in the order the assertions list them.
     */
    static List<Integer> profile() {
        return List.of(ConfigStorm.Storm_Rain_OddsTo1, ConfigStorm.Storm_Rain_WaterBuildUpRate,
                ConfigStorm.Storm_PercentChanceOf_HighWind, ConfigStorm.Storm_PercentChanceOf_F0_Tornado,
                ConfigStorm.Storm_PercentChanceOf_F5_Tornado);
    }

    @Test
    void landStormsOfLayerZeroAreNudgedBySeasonAndSynced() {
        // In spring a dry normal storm gains 10 water and steps up to thunder but does not start
        // raining. A wet one with 150 water starts precipitating. The layer-1 storm is left alone
        // and is not synced.
        StormObject dry = storm(5000, StormObject.STATE_NORMAL, 0, false);
        StormObject wet = storm(5100, StormObject.STATE_NORMAL, 150, false);
        StormObject high = storm(5200, StormObject.STATE_NORMAL, 0, false);
        high.layer = 1;
        nudge(Season.SPRING);
        assertEquals(List.of(10, StormObject.STATE_THUNDER, 0), List.of(dry.levelWater, dry.levelCurIntensityStage, dry.isPrecipitating() ? 1 : 0));
        assertTrue(wet.isPrecipitating());
        assertEquals(0, high.levelWater);
        assertEquals(List.of(dry, wet), weather.synced);

        // In summer the thunder storm gets maximum STAGE3, 4 water and current stage HIGHWIND,
        // while the forming storm advances to STAGE1.
        StormObject thunder = storm(5300, StormObject.STATE_THUNDER, 0, true);
        StormObject forming = storm(5400, StormObject.STATE_FORMING, 500, true);
        nudge(Season.SUMMER);
        assertEquals(List.of(StormObject.STATE_STAGE3, 4, StormObject.STATE_HIGHWIND),
                List.of(thunder.maxIntensityStage, thunder.levelWater, thunder.levelCurIntensityStage));
        assertEquals(StormObject.STATE_STAGE1, forming.levelCurIntensityStage);

        forming.levelCurStagesIntensity = 0.9F;
        nudge(Season.AUTUMN);
        // Autumn lowers the stage intensity from 0.9 to 0.6.
        assertEquals(0.6F, forming.levelCurStagesIntensity);

        forming.maxIntensityStage = StormObject.STATE_STAGE5;
        nudge(Season.WINTER);
        // Winter takes 20 water (500 to 480), caps the maximum from STAGE5 down to HIGHWIND and
        // steps the current stage back from STAGE1 to FORMING.
        assertEquals(List.of(480, StormObject.STATE_HIGHWIND, StormObject.STATE_FORMING),
                List.of(forming.levelWater, forming.maxIntensityStage, forming.levelCurIntensityStage));
    }

    @Test
    void biomeClimateTagsNudgeStormsWhenABiomeModIsPresent() {
        StormObject storm = storm(5000, StormObject.STATE_NORMAL, 96, false);
        // Autumn is used so the biome tags do the nudging. With climate_wet the water goes from 96
        // to 102 and the storm starts precipitating.
        biome("c:climate_wet");
        nudge(Season.AUTUMN);
        assertEquals(102, storm.levelWater);
        assertTrue(storm.isPrecipitating());

        storm.levelCurIntensityStage = StormObject.STATE_THUNDER;
        storm.levelWater = 0;
        // Hot plus desert turns thunder into HIGHWIND with maximum STAGE2 and takes the water from
        // 0 to 3.
        biome("forge:is_hot/overworld", "c:desert");
        nudge(Season.AUTUMN);
        assertEquals(List.of(StormObject.STATE_HIGHWIND, StormObject.STATE_STAGE2, 3),
                List.of(storm.levelCurIntensityStage, storm.maxIntensityStage, storm.levelWater));

        storm.levelCurIntensityStage = StormObject.STATE_FORMING;
        // Snowy turns FORMING into HAIL, lowers the maximum from STAGE2 to HIGHWIND and takes the
        // water from 3 to 0.
        biome("c:snowy");
        nudge(Season.AUTUMN);
        assertEquals(List.of(StormObject.STATE_HAIL, StormObject.STATE_HIGHWIND, 0),
                List.of(storm.levelCurIntensityStage, storm.maxIntensityStage, storm.levelWater));

        biome("c:mountain");
        nudge(Season.AUTUMN);
        // Mountain moves the hail storm on to FORMING.
        assertEquals(StormObject.STATE_FORMING, storm.levelCurIntensityStage);

        biome("c:climate_hot");
        weather.synced.clear();
        nudge(Season.AUTUMN);
        assertTrue(weather.synced.isEmpty(), "hot alone is not hot and dry");
    }

    @Test
    void aroundEachPlayerTheFarthestLimitedStormsAreRemovedAndCappedStormsAreNotNudged() {
        // Distances from the player at x -5000 are: near 10, middle 50, far 100, rain 200 and
        // outside 300. After the pass, middle and far are gone. Near gets the spring 10 water,
        // while rain keeps 0 because a storm closer to its only player exists.
        player(0, -5000, 64, 0);
        StormObject near = storm(-4990, StormObject.STATE_HIGHWIND, 0, true);
        StormObject middle = storm(-4950, StormObject.STATE_HIGHWIND, 0, true);
        StormObject far = storm(-4900, StormObject.STATE_FORMING, 0, true);
        StormObject outside = storm(-4700, StormObject.STATE_HIGHWIND, 0, true);
        StormObject rain = storm(-4800, StormObject.STATE_NORMAL, 0, true);
        nudge(Season.SPRING);
        assertEquals(List.of(near, outside, rain), weather.getStormObjects());
        assertEquals(List.of(10, 0), List.of(near.levelWater, rain.levelWater), "rain has a closer storm around its only player");

        // The second player at x -4860 is 60 from rain and 870 from near, so rain is now nudged to
        // 10.
        player(0, -4860, 64, 0);
        nudge(Season.SPRING);
        assertEquals(10, rain.levelWater, "no closer storm around the second player");
    }

    /**
     * computeIfAbsent registers each id once, so all tests share one EntityType per id.
     */
    static final Map<String, EntityType<Mob>> TYPES = new HashMap<>();

    /**
     * Posts a position check for a mob of that id at (0, 64, 0). Only DENY counts as denied, so
     * DEFAULT and ALLOW both give false.
     */
    static boolean denied(String id, MobSpawnType spawnType) {
        Mob mob = new Mob(TYPES.computeIfAbsent(id, unused -> {
            EntityType<Mob> type = new EntityType<>();
            ForgeRegistries.ENTITY_TYPES.register(ResourceLocation.m_135820_(id), type);
            return type;
        }), level);
        mob.setPos(0, 64, 0);
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, level, spawnType);
        MinecraftForge.EVENT_BUS.post(check);
        return check.getResult() == Event.Result.DENY;
    }

    @Test
    void naturalMoCreaturesSpawnsAreDeniedBySeason() {
        // In winter, natural and chunk-generation spawns of listed MoCreatures mobs are denied.
        // Bunnies, spawner spawns and ids from another namespace are not denied.
        SeasonHelper.setSeason(level, Season.WINTER);
        assertTrue(denied("mocreatures:butterfly", MobSpawnType.NATURAL));
        assertTrue(denied("mocreatures:snake", MobSpawnType.CHUNK_GENERATION));
        assertTrue(denied("mocreatures:ostrich", MobSpawnType.NATURAL));
        assertFalse(denied("mocreatures:bunny", MobSpawnType.NATURAL));
        assertFalse(denied("mocreatures:butterfly", MobSpawnType.SPAWNER));
        assertFalse(denied("othermod:butterfly", MobSpawnType.NATURAL));
        biome("c:climate_cold");
        assertFalse(denied("mocreatures:ostrich", MobSpawnType.NATURAL), "warm creatures may spawn in cold biomes");

        SeasonHelper.setSeason(level, Season.SUMMER);
        // The cold-climate tag from before is still set here, so the polar bear may spawn in
        // summer until the biome is cleared.
        assertFalse(denied("mocreatures:wildpolarbear", MobSpawnType.NATURAL));
        level.biome = tag -> false;
        assertTrue(denied("mocreatures:wildpolarbear", MobSpawnType.NATURAL));
        SeasonHelper.setSeason(level, Season.AUTUMN);
        assertTrue(denied("mocreatures:butterfly", MobSpawnType.NATURAL));
        assertTrue(denied("mocreatures:ant", MobSpawnType.NATURAL));
        assertFalse(denied("mocreatures:elephant", MobSpawnType.NATURAL), "no insect though its name holds \"ant\"");
        SeasonHelper.setSeason(level, Season.SPRING);
        assertFalse(denied("mocreatures:butterfly", MobSpawnType.NATURAL));
    }

    @Test
    void underWeather2PrecipitationMoCreaturesSpawnsAreDeniedAtTheStormsChances() {
        // In spring the seasonal rules leave the butterfly alone, so a denial here comes from the
        // precipitating storm at x 40.
        SeasonHelper.setSeason(level, Season.SPRING);
        StormObject storm = storm(40, StormObject.STATE_THUNDER, 0, true);
        assertTrue(denied("mocreatures:butterfly", MobSpawnType.NATURAL));
        assertTrue(denied("mocreatures:ostrich", MobSpawnType.NATURAL));
        assertFalse(denied("mocreatures:shark", MobSpawnType.NATURAL));
        assertFalse(denied("mocreatures:bunny", MobSpawnType.NATURAL), "0% for small prey in an ordinary storm");
        storm.levelCurIntensityStage = StormObject.STATE_HIGHWIND;
        assertTrue(denied("mocreatures:bunny", MobSpawnType.NATURAL), "100% in a severe one");
        // Once the storm stops precipitating, the butterfly is no longer denied.
        storm.setPrecipitating(false);
        assertFalse(denied("mocreatures:butterfly", MobSpawnType.NATURAL));
    }

    @Test
    void aFailingPrecipitationLookupFallsBackToTheClosestPrecipitatingLandStorm() {
        // The lookup always throws, so the result comes from the fallback over the manager's
        // storms. A precipitating storm 50 blocks away counts, but it stops counting once its type
        // is TYPE_WATER.
        WeatherManagerServer failing = new WeatherManagerServer() {
            @Override
            public boolean isPrecipitatingAt(Vec3 pos) {
                throw new IllegalStateException("chunk not loaded");
            }
        };
        StormObject storm = new StormObject();
        storm.pos = new Vec3(50, 64, 0);
        storm.setPrecipitating(true);
        failing.addStormObject(storm);
        assertTrue(Weather2Compat.isPrecipitatingAtSafe(failing, new Vec3(0, 64, 0)));
        storm.stormType = StormObject.TYPE_WATER;
        assertFalse(Weather2Compat.isPrecipitatingAtSafe(failing, new Vec3(0, 64, 0)));
    }
}
