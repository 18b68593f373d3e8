/*
 * Ties the sereneseasons and weather2 mods together on the server. On level ticks it sets the
 * global storm odds in ConfigStorm by season, nudges live land storms by season and biome, thins
 * storms crowding around players, and hands dragon-egg updates to IceAndFireEggCompat. On spawn
 * position checks it denies some natural mocreatures spawns by season and by rain. onLevelTick
 * drives all the timed work, and each job is gated by a config switch, the mods present and a tick
 * interval. Season profiles always derive from a snapshot of ConfigStorm taken on first use, so
 * switching seasons replaces the offsets rather than stacking them.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.BaseFireBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;

import weather2.ServerTickHandler;
import weather2.config.ConfigStorm;
import weather2.weathersystem.WeatherManagerServer;
import weather2.weathersystem.storm.StormObject;
import weather2.weathersystem.storm.WeatherObject;

final class SeasonalWeatherEvents {
    /**
     * The is*Biome checks test these together with the "forge" tags below, so a tag from either
     * namespace can qualify a biome.
     */
    private static final TagKey<Biome> C_CLIMATE_HOT = biomeTag("c", "climate_hot");
    private static final TagKey<Biome> C_CLIMATE_DRY = biomeTag("c", "climate_dry");
    private static final TagKey<Biome> C_CLIMATE_WET = biomeTag("c", "climate_wet");
    private static final TagKey<Biome> C_CLIMATE_COLD = biomeTag("c", "climate_cold");
    private static final TagKey<Biome> C_SNOWY = biomeTag("c", "snowy");
    private static final TagKey<Biome> C_JUNGLE = biomeTag("c", "jungle");
    private static final TagKey<Biome> C_SWAMP = biomeTag("c", "swamp");
    private static final TagKey<Biome> C_DESERT = biomeTag("c", "desert");
    private static final TagKey<Biome> C_BADLANDS = biomeTag("c", "badlands");
    /**
     * Only tag read by isMountainBiome; there is no forge counterpart, so a biome tagged only
     * under forge never counts as mountain.
     */
    private static final TagKey<Biome> C_MOUNTAIN = biomeTag("c", "mountain");

    private static final TagKey<Biome> FORGE_IS_WET = biomeTag("forge", "is_wet/overworld");
    private static final TagKey<Biome> FORGE_IS_DRY = biomeTag("forge", "is_dry/overworld");
    private static final TagKey<Biome> FORGE_IS_HOT = biomeTag("forge", "is_hot/overworld");
    private static final TagKey<Biome> FORGE_IS_COLD = biomeTag("forge", "is_cold/overworld");
    private static final TagKey<Biome> FORGE_IS_SNOWY = biomeTag("forge", "is_snowy");
    private static final TagKey<Biome> FORGE_IS_SWAMP = biomeTag("forge", "is_swamp");
    private static final TagKey<Biome> FORGE_IS_SANDY = biomeTag("forge", "is_sandy");

    /**
     * Set once captureDefaults has copied ConfigStorm and never reset here, so the snapshot lasts
     * for the life of the class and later outside edits to ConfigStorm are not picked up.
     */
    private static boolean defaultsCaptured;
    /**
     * Snapshot read by every apply*Profile method; null until captureDefaults runs, which
     * applySeasonProfile always calls before any of them.
     */
    private static StormDefaults defaults;

    /**
     * Denies some natural spawns of mocreatures entities. The season roll runs first and a DENY
     * from it ends the handler, so the weather roll only happens for spawns the season check let
     * through. When nothing blocks, the event result is left untouched.
     */
    @SubscribeEvent
    public void onMoCSpawnPositionCheck(MobSpawnEvent.PositionCheck event) {
        if (!SeasonalWeatherBridgeConfig.VALUES.enableMoCreaturesBridge.get()) {
            return;
        }

        Mob mob = event.getEntity();
        EntityType<?> type = mob.m_6095_();
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        // Only types whose id has "mocreatures" as its m_135827_ part, and only NATURAL or
        // CHUNK_GENERATION spawns, go further; a type with no registry id is ignored.
        if (id == null || !"mocreatures".equals(id.m_135827_())
            || !isNaturalMoCSpawn(event.getSpawnType())) {
            return;
        }

        // Each check below is skipped when its mod is absent, since the season and storm helpers
        // call into that mod's classes.
        boolean hasSeasons = ModList.get().isLoaded("sereneseasons");
        boolean hasWeather = ModList.get().isLoaded("weather2");
        if (!hasSeasons && !hasWeather) {
            return;
        }

        ServerLevel level = event.getLevel().m_6018_();
        BlockPos pos = BlockPos.m_274561_(event.getX(), event.getY(), event.getZ());
        // Lowercased with Locale.ROOT so the substring tests in the isMoC* helpers behave the same
        // under any default locale.
        String path = id.m_135815_().toLowerCase(Locale.ROOT);

        if (hasSeasons && shouldBlockMoCSpawnForSeason(level, pos, path)) {
            event.setResult(Event.Result.DENY);
            return;
        }
        if (hasWeather && shouldBlockMoCSpawnForWeather(level, pos, path)) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Acts at the END phase on server levels only and schedules three independent jobs by gameTime
     * modulo their intervals; with profileUpdateInterval 200, for example, the season profile runs
     * at game times 0, 200, 400 and so on. Intervals and mod presence are read again every tick,
     * so a changed config value applies from the next tick that reads it.
     */
    @SubscribeEvent
    public void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }

        long gameTime = level.m_46467_();
        int profileUpdateInterval = SeasonalWeatherBridgeConfig.VALUES.profileUpdateInterval.get();
        int stormNudgeInterval = SeasonalWeatherBridgeConfig.VALUES.stormNudgeInterval.get();
        int eggUpdateInterval = SeasonalWeatherBridgeConfig.VALUES.eggUpdateInterval.get();
        double eggScanRadius = SeasonalWeatherBridgeConfig.VALUES.eggScanRadius.get();
        boolean hasSeasons = ModList.get().isLoaded("sereneseasons");
        boolean hasWeather = ModList.get().isLoaded("weather2");
        boolean hasIceAndFire = ModList.get().isLoaded("iceandfire");
        boolean hasBiomeClimateMods = ModList.get().isLoaded("biomesoplenty") || ModList.get().isLoaded("terralith");

        // The season profile writes global ConfigStorm statics, so it is restricted to the level
        // whose m_46472_ equals Level.f_46428_, and only that level's season sets them.
        if (SeasonalWeatherBridgeConfig.VALUES.enableSeasonWeatherBridge.get() && hasSeasons && hasWeather
            && level.m_46472_() == Level.f_46428_
            && gameTime % profileUpdateInterval == 0L) {
            applySeasonProfile(level);
        }

        // Storm tuning runs in every level with weather2; biome tuning alone is enough to run it
        // when seasons are absent but biomesoplenty or terralith is loaded.
        if (SeasonalWeatherBridgeConfig.VALUES.enableSeasonWeatherBridge.get() && hasWeather
            && (hasSeasons || hasBiomeClimateMods)
            && gameTime % stormNudgeInterval == 0L) {
            tuneActiveStorms(level, hasSeasons, hasBiomeClimateMods);
        }

        // Egg updates need iceandfire plus at least one of the weather or season mods; which of
        // those are present, the interval and the scan radius are passed on to
        // IceAndFireEggCompat.
        if (SeasonalWeatherBridgeConfig.VALUES.enableIceAndFireEggBridge.get()
            && hasIceAndFire && (hasWeather || hasSeasons)
            && gameTime % eggUpdateInterval == 0L) {
            IceAndFireEggCompat.tickDragonEggs(level, hasWeather, hasSeasons, eggUpdateInterval, eggScanRadius);
        }
    }

    /**
     * Snapshots the defaults before the first profile is applied so every apply method can build
     * from them; a season outside the four listed leaves ConfigStorm as it is.
     */
    private static void applySeasonProfile(ServerLevel level) {
        captureDefaults();
        Season season = SeasonHelper.getSeasonState(level).getSeason();

        switch (season) {
            case SPRING -> applyRainySeason();
            case SUMMER -> applyTornadoSeason();
            case AUTUMN -> applyAutumnProfile();
            case WINTER -> applyWinterProfile();
            default -> {
            }
        }
    }

    /**
     * Prunes crowding storms first, then walks the remaining storms. Only layer-0 land storms that
     * pass isWithinPlayerStormLimit are touched, so storms beyond a player's quota keep their
     * state. Season and biome adjustments can both apply to one storm in the same pass.
     */
    private static void tuneActiveStorms(ServerLevel level, boolean hasSeasons, boolean hasBiomeClimateMods) {
        WeatherManagerServer manager = ServerTickHandler.getWeatherManagerFor(level);
        if (manager == null) {
            return;
        }
        pruneExcessNearbyStorms(level, manager);

        // A null season, when sereneseasons is absent, skips the seasonal switch so only the biome
        // profile can act.
        Season season = hasSeasons ? SeasonHelper.getSeasonState(level).getSeason() : null;
        for (WeatherObject weatherObject : manager.getStormObjects()) {
            if (!(weatherObject instanceof StormObject storm)
                || storm.layer != 0
                || storm.stormType != StormObject.TYPE_LAND
                || !isWithinPlayerStormLimit(level, manager, storm)) {
                continue;
            }

            boolean changed = false;
            if (season != null) {
                switch (season) {
                    case SPRING -> changed = softenIntoRainBand(level, storm);
                    case SUMMER -> changed = pushTowardTornadoSeason(level, storm);
                    case AUTUMN -> changed = settleAutumnStorms(storm);
                    case WINTER -> changed = suppressWinterTornadoes(level, storm);
                    default -> {
                    }
                }
            }
            if (hasBiomeClimateMods) {
                // The |= form still calls applyBiomeStormProfile when the season step already
                // changed the storm, so both adjustments land.
                changed |= applyBiomeStormProfile(level, storm);
            }

            // One sync per storm covers every change made to it in this pass.
            if (changed) {
                manager.syncStormUpdate(storm);
            }
        }
    }

    /**
     * For each player, gathers the limited storms whose m_82554_ value from the player is within
     * radius, sorts them by that value, and marks every one after the first maxNearbyStorms for
     * removal. Storm IDs go into a set, so a storm marked by several players is removed only once.
     */
    private static void pruneExcessNearbyStorms(ServerLevel level, WeatherManagerServer manager) {
        int maxNearbyStorms = SeasonalWeatherBridgeConfig.VALUES.maxNearbyStormsPerPlayer.get();
        // A limit of zero or below turns pruning off.
        if (maxNearbyStorms <= 0) {
            return;
        }

        double radius = SeasonalWeatherBridgeConfig.VALUES.playerStormLimitRadius.get();
        Set<Long> stormIdsToRemove = new HashSet<>();

        for (ServerPlayer player : level.m_6907_()) {
            Vec3 playerPos = player.m_20182_();
            List<StormObject> nearbyStorms = new ArrayList<>();

            for (WeatherObject weatherObject : manager.getStormObjects()) {
                // Storms with a null position are skipped, so they are never pruned.
                if (!(weatherObject instanceof StormObject storm)
                    || storm.layer != 0
                    || storm.stormType != StormObject.TYPE_LAND
                    || storm.pos == null
                    || !isLimitedStorm(storm)
                    || storm.pos.m_82554_(playerPos) > radius) {
                    continue;
                }
                nearbyStorms.add(storm);
            }

            // At or under the limit nothing is marked for this player.
            if (nearbyStorms.size() <= maxNearbyStorms) {
                continue;
            }

            // Nearest first. With a limit of 2 and storms at 50, 120 and 80, the order becomes 50,
            // 80, 120, and the storm at 120 is marked.
            nearbyStorms.sort(Comparator.comparingDouble(nearbyStorm -> nearbyStorm.pos.m_82554_(playerPos)));
            for (int i = maxNearbyStorms; i < nearbyStorms.size(); i++) {
                stormIdsToRemove.add(nearbyStorms.get(i).ID);
            }
        }

        if (stormIdsToRemove.isEmpty()) {
            return;
        }

        // Targets are gathered first and removed in a second loop, which keeps
        // removeWeatherObjectAndSync out of the iteration over getStormObjects().
        List<WeatherObject> removeTargets = new ArrayList<>();
        for (WeatherObject weatherObject : manager.getStormObjects()) {
            if (stormIdsToRemove.contains(weatherObject.ID)) {
                removeTargets.add(weatherObject);
            }
        }

        for (WeatherObject target : removeTargets) {
            manager.removeWeatherObjectAndSync(target);
        }
    }

    /**
     * Spring tuning. It tops up water while it is below twice levelWaterStartRaining, may jump a
     * pre-thunder storm straight to STATE_THUNDER, and starts rain once water reaches the
     * threshold. The bonus is added whole, so water can end above the 2x mark.
     */
    private static boolean softenIntoRainBand(ServerLevel level, StormObject storm) {
        boolean changed = false;

        if (storm.levelWater < storm.levelWaterStartRaining * 2) {
            storm.levelWater += SeasonalWeatherBridgeConfig.VALUES.springStormWaterBonus.get();
            changed = true;
        }
        // The stage is set directly rather than stepped with stageNext, and only when the
        // m_188503_ roll using springThunderPromotionChance comes out 0.
        if (storm.levelCurIntensityStage < StormObject.STATE_THUNDER
            && level.f_46441_.m_188503_(SeasonalWeatherBridgeConfig.VALUES.springThunderPromotionChance.get()) == 0) {
            storm.levelCurIntensityStage = StormObject.STATE_THUNDER;
            changed = true;
        }
        // Checked after the water bonus, so one call can both fill and start rain: with a
        // threshold of 1000, water of 900 and a bonus of 200, water becomes 1100 and precipitation
        // starts.
        if (!storm.isPrecipitating() && storm.levelWater >= storm.levelWaterStartRaining) {
            storm.setPrecipitating(true);
            changed = true;
        }

        return changed;
    }

    /**
     * Decides whether a storm may be tuned. It returns true when the limit is off, the storm has
     * no position, or it is not meaningful. Otherwise it returns true as soon as any player within
     * radius has fewer than maxNearbyStorms other meaningful land storms closer than this one. It
     * also returns true when no player is in range. It returns false only when every nearby
     * player's quota is already filled by closer storms.
     */
    private static boolean isWithinPlayerStormLimit(ServerLevel level, WeatherManagerServer manager, StormObject storm) {
        int maxNearbyStorms = SeasonalWeatherBridgeConfig.VALUES.maxNearbyStormsPerPlayer.get();
        if (maxNearbyStorms <= 0 || storm.pos == null || !isMeaningfulStorm(storm)) {
            return true;
        }

        double radius = SeasonalWeatherBridgeConfig.VALUES.playerStormLimitRadius.get();
        boolean foundNearbyPlayer = false;
        for (ServerPlayer player : level.m_6907_()) {
            Vec3 playerPos = player.m_20182_();
            if (storm.pos.m_82554_(playerPos) > radius) {
                continue;
            }
            foundNearbyPlayer = true;

            int closerStorms = 0;
            for (WeatherObject otherObject : manager.getStormObjects()) {
                if (!(otherObject instanceof StormObject otherStorm)
                    || otherStorm == storm
                    || otherStorm.layer != 0
                    || otherStorm.stormType != StormObject.TYPE_LAND
                    || otherStorm.pos == null
                    || !isMeaningfulStorm(otherStorm)
                    || otherStorm.pos.m_82554_(playerPos) > radius) {
                    continue;
                }
                if (otherStorm.pos.m_82554_(playerPos) < storm.pos.m_82554_(playerPos)) {
                    closerStorms++;
                    // Counting stops at the quota, since more closer storms cannot change the
                    // outcome for this player. With a limit of 2, two closer storms mean this
                    // player does not admit the storm, though another player who has it nearest
                    // still can.
                    if (closerStorms >= maxNearbyStorms) {
                        break;
                    }
                }
            }
            if (closerStorms < maxNearbyStorms) {
                return true;
            }
        }
        return !foundNearbyPlayer;
    }

    /**
     * A storm counts as meaningful once it rains or reaches STATE_THUNDER;
     * isWithinPlayerStormLimit ranks against this wider set.
     */
    private static boolean isMeaningfulStorm(StormObject storm) {
        return storm.isPrecipitating() || storm.levelCurIntensityStage >= StormObject.STATE_THUNDER;
    }

    /**
     * Narrower than isMeaningfulStorm: only tornado-forming storms or those at STATE_HIGHWIND and
     * up are subject to pruning, so a storm that only rains is never removed.
     */
    private static boolean isLimitedStorm(StormObject storm) {
        return storm.isTornadoFormingOrGreater() || storm.levelCurIntensityStage >= StormObject.STATE_HIGHWIND;
    }

    /**
     * Summer tuning. It lifts the stage ceiling to at least STATE_STAGE3 and tops up water while
     * it is below three times the rain threshold. It advances at most one stage per call, using
     * summerFormingAdvanceChance from thunder up to forming and summerStageAdvanceChance from
     * forming up to below STATE_STAGE2.
     */
    private static boolean pushTowardTornadoSeason(ServerLevel level, StormObject storm) {
        boolean changed = false;
        // Raising the ceiling alone does not set changed.
        storm.maxIntensityStage = Math.max(storm.maxIntensityStage, StormObject.STATE_STAGE3);

        if (storm.levelWater < storm.levelWaterStartRaining * 3) {
            storm.levelWater += SeasonalWeatherBridgeConfig.VALUES.summerStormWaterBonus.get();
            changed = true;
        }
        if (storm.levelCurIntensityStage >= StormObject.STATE_THUNDER
            && storm.levelCurIntensityStage < StormObject.STATE_FORMING
            && level.f_46441_.m_188503_(SeasonalWeatherBridgeConfig.VALUES.summerFormingAdvanceChance.get()) == 0) {
            storm.stageNext();
            changed = true;
        } else if (storm.levelCurIntensityStage >= StormObject.STATE_FORMING
            && storm.levelCurIntensityStage < StormObject.STATE_STAGE2
            && level.f_46441_.m_188503_(SeasonalWeatherBridgeConfig.VALUES.summerStageAdvanceChance.get()) == 0) {
            storm.stageNext();
            changed = true;
        }
        return changed;
    }

    /**
     * Autumn tuning: only storms past STATE_HIGHWIND have their in-stage intensity cut to
     * autumnIntensityCap, and the stage itself is left alone. With a cap of 0.6, an intensity of
     * 0.9 becomes 0.6, while 0.4 is untouched and the method returns false.
     */
    private static boolean settleAutumnStorms(StormObject storm) {
        float autumnCap = SeasonalWeatherBridgeConfig.VALUES.autumnIntensityCap.get().floatValue();

        if (storm.levelCurIntensityStage > StormObject.STATE_HIGHWIND
            && storm.levelCurStagesIntensity > autumnCap) {
            storm.levelCurStagesIntensity = autumnCap;
            return true;
        }
        return false;
    }

    /**
     * Winter tuning. It drains water by winterStormWaterPenalty with a floor of 0, so water 150
     * with a penalty of 200 gives 0. It caps the stage ceiling at STATE_HIGHWIND and may step a
     * forming-or-worse storm back one stage per call.
     */
    private static boolean suppressWinterTornadoes(ServerLevel level, StormObject storm) {
        boolean changed = false;

        if (storm.levelWater > 0) {
            storm.levelWater = Math.max(0, storm.levelWater - SeasonalWeatherBridgeConfig.VALUES.winterStormWaterPenalty.get());
            changed = true;
        }

        // Lowering the ceiling does not set changed on its own.
        storm.maxIntensityStage = Math.min(storm.maxIntensityStage, StormObject.STATE_HIGHWIND);

        if (storm.levelCurIntensityStage >= StormObject.STATE_FORMING
            && level.f_46441_.m_188503_(SeasonalWeatherBridgeConfig.VALUES.winterStageDowngradeChance.get()) == 0) {
            storm.stagePrev();
            changed = true;
        }
        return changed;
    }

    /**
     * Package-visible fire test: true for any BaseFireBlock, for the block Blocks.f_49991_, or for
     * a campfire whose CampfireBlock.f_51227_ property is true.
     */
    static boolean isBurningEggBlock(BlockState state) {
        if (state.m_60734_() instanceof BaseFireBlock || state.m_60713_(Blocks.f_49991_)) {
            return true;
        }

        // The m_61138_ check comes before m_61143_, so a campfire state without that property
        // returns false instead of being read.
        return state.m_60734_() instanceof CampfireBlock
            && state.m_61138_(CampfireBlock.f_51227_)
            && state.m_61143_(CampfireBlock.f_51227_);
    }

    /**
     * Each category rolls on its own against its chance, compared with m_188503_(100), so a
     * creature in two sets gets two tries. A snake, for example, is both a reptile and a warm
     * creature, so in winter outside a cold biome either roll can block it. Winter holds back
     * insects, reptiles and warm creatures; summer holds back cold creatures outside cold biomes;
     * autumn holds back insects. Spring never blocks.
     */
    private static boolean shouldBlockMoCSpawnForSeason(ServerLevel level, BlockPos pos, String path) {
        Season season = SeasonHelper.getSeasonState(level).getSeason();
        Holder<Biome> biome = level.m_204166_(pos);

        if (season == Season.WINTER) {
            if (isMoCInsect(path) && level.f_46441_.m_188503_(100) < SeasonalWeatherBridgeConfig.VALUES.winterInsectBlockChance.get()) {
                return true;
            }
            if (isMoCReptile(path) && level.f_46441_.m_188503_(100) < SeasonalWeatherBridgeConfig.VALUES.winterReptileBlockChance.get()) {
                return true;
            }
            if (isMoCWarmCreature(path) && !isColdBiome(biome)
                && level.f_46441_.m_188503_(100) < SeasonalWeatherBridgeConfig.VALUES.winterWarmCreatureBlockChance.get()) {
                return true;
            }
        }
        if (season == Season.SUMMER && isMoCColdCreature(path) && !isColdBiome(biome)
            && level.f_46441_.m_188503_(100) < SeasonalWeatherBridgeConfig.VALUES.summerColdCreatureBlockChance.get()) {
            return true;
        }
        if (season == Season.AUTUMN && isMoCInsect(path)
            && level.f_46441_.m_188503_(100) < SeasonalWeatherBridgeConfig.VALUES.autumnInsectBlockChance.get()) {
            return true;
        }
        return false;
    }

    /**
     * Acts only where weather2 reports precipitation at the block centre, and aquatic names are
     * exempt. The nearest storm within weather2StormSearchRadius picks the chance set: at
     * STATE_HIGHWIND or above the severe* chances apply, otherwise the storm* ones, including when
     * no storm is found.
     */
    private static boolean shouldBlockMoCSpawnForWeather(ServerLevel level, BlockPos pos, String path) {
        WeatherManagerServer manager = ServerTickHandler.getWeatherManagerFor(level);
        if (!Weather2Compat.isPrecipitatingAtSafe(manager, Vec3.m_82512_(pos))) {
            return false;
        }

        // This is a substring match, so any path containing "ray", "cod" or "bass" counts as
        // aquatic and is never blocked by weather.
        if (isMoCAquatic(path)) {
            return false;
        }

        StormObject storm = manager.getClosestStormAny(Vec3.m_82512_(pos),
            SeasonalWeatherBridgeConfig.VALUES.weather2StormSearchRadius.get());
        boolean severeStorm = storm != null && storm.levelCurIntensityStage >= StormObject.STATE_HIGHWIND;

        if (isMoCInsect(path)
            && level.f_46441_.m_188503_(100) < (severeStorm
                ? SeasonalWeatherBridgeConfig.VALUES.severeStormInsectBlockChance.get()
                : SeasonalWeatherBridgeConfig.VALUES.stormInsectBlockChance.get())) {
            return true;
        }
        if (isMoCSmallLandPrey(path)
            && level.f_46441_.m_188503_(100) < (severeStorm
                ? SeasonalWeatherBridgeConfig.VALUES.severeStormSmallPreyBlockChance.get()
                : SeasonalWeatherBridgeConfig.VALUES.stormSmallPreyBlockChance.get())) {
            return true;
        }
        // Names can hit several sets: "duck" and "turkey" are both small prey and bird-like, and
        // "butterfly" or "dragonfly" match bird-like through "fly" as well as insect, so such
        // spawns face more than one roll.
        if (isMoCBirdLike(path)
            && level.f_46441_.m_188503_(100) < (severeStorm
                ? SeasonalWeatherBridgeConfig.VALUES.severeStormBirdBlockChance.get()
                : SeasonalWeatherBridgeConfig.VALUES.stormBirdBlockChance.get())) {
            return true;
        }
        return false;
    }

    /**
     * Reads the biome at the storm's position and applies each matching profile in order: wet,
     * hot-dry, cold, mountain. The checks are independent, so a biome tagged both hot-dry and cold
     * has its ceiling raised by the hot-dry step and then capped by the cold step, which runs
     * later.
     */
    private static boolean applyBiomeStormProfile(ServerLevel level, StormObject storm) {
        Holder<Biome> biome = level.m_204166_(BlockPos.m_274446_(storm.pos));
        boolean changed = false;

        if (isWetBiome(biome)) {
            if (storm.levelWater < storm.levelWaterStartRaining * 3) {
                storm.levelWater += SeasonalWeatherBridgeConfig.VALUES.wetBiomeWaterBonus.get();
                changed = true;
            }
            if (!storm.isPrecipitating() && storm.levelWater >= storm.levelWaterStartRaining) {
                storm.setPrecipitating(true);
                changed = true;
            }
        }

        // Within hot-dry, stage advancement is rolled before the ceiling raise and the water
        // top-up, which stops below twice the rain threshold.
        if (isHotDryBiome(biome)) {
            if (storm.levelCurIntensityStage >= StormObject.STATE_THUNDER
                && storm.levelCurIntensityStage < StormObject.STATE_FORMING
                && level.f_46441_.m_188503_(SeasonalWeatherBridgeConfig.VALUES.hotDryStageAdvanceChance.get()) == 0) {
                storm.stageNext();
                changed = true;
            }
            // The ceiling raise is not counted as a change by itself.
            storm.maxIntensityStage = Math.max(storm.maxIntensityStage, StormObject.STATE_STAGE2);
            if (storm.levelWater < storm.levelWaterStartRaining * 2) {
                storm.levelWater += SeasonalWeatherBridgeConfig.VALUES.hotDryBiomeWaterBonus.get();
                changed = true;
            }
        }

        if (isColdBiome(biome)) {
            storm.maxIntensityStage = Math.min(storm.maxIntensityStage, StormObject.STATE_HIGHWIND);
            if (storm.levelCurIntensityStage >= StormObject.STATE_FORMING
                && level.f_46441_.m_188503_(SeasonalWeatherBridgeConfig.VALUES.coldStageDowngradeChance.get()) == 0) {
                storm.stagePrev();
                changed = true;
            }
            if (storm.levelWater > 0) {
                storm.levelWater = Math.max(0, storm.levelWater - SeasonalWeatherBridgeConfig.VALUES.coldBiomeWaterPenalty.get());
                changed = true;
            }
        }

        // Mountain advancement needs a storm already at STATE_HIGHWIND or above; no upper stage
        // bound is checked here.
        if (isMountainBiome(biome)
            && storm.levelCurIntensityStage >= StormObject.STATE_HIGHWIND
            && level.f_46441_.m_188503_(SeasonalWeatherBridgeConfig.VALUES.mountainStageAdvanceChance.get()) == 0) {
            storm.stageNext();
            changed = true;
        }

        return changed;
    }

    /**
     * Any wet, jungle or swamp tag from either namespace counts.
     */
    private static boolean isWetBiome(Holder<Biome> biome) {
        return biome.m_203656_(C_CLIMATE_WET)
            || biome.m_203656_(C_JUNGLE)
            || biome.m_203656_(C_SWAMP)
            || biome.m_203656_(FORGE_IS_WET)
            || biome.m_203656_(FORGE_IS_SWAMP);
    }

    /**
     * Needs both a hot tag and at least one dry, desert, badlands or sandy tag; a biome tagged
     * only hot and jungle does not qualify.
     */
    private static boolean isHotDryBiome(Holder<Biome> biome) {
        return (biome.m_203656_(C_CLIMATE_HOT) || biome.m_203656_(FORGE_IS_HOT))
            && (biome.m_203656_(C_CLIMATE_DRY) || biome.m_203656_(C_DESERT) || biome.m_203656_(C_BADLANDS) || biome.m_203656_(FORGE_IS_DRY) || biome.m_203656_(FORGE_IS_SANDY));
    }

    private static boolean isColdBiome(Holder<Biome> biome) {
        return biome.m_203656_(C_CLIMATE_COLD) || biome.m_203656_(C_SNOWY) || biome.m_203656_(FORGE_IS_COLD) || biome.m_203656_(FORGE_IS_SNOWY);
    }

    private static boolean isMountainBiome(Holder<Biome> biome) {
        return biome.m_203656_(C_MOUNTAIN);
    }

    /**
     * Spawns of every other MobSpawnType are never blocked by this bridge.
     */
    private static boolean isNaturalMoCSpawn(MobSpawnType spawnType) {
        return spawnType == MobSpawnType.NATURAL || spawnType == MobSpawnType.CHUNK_GENERATION;
    }

    /**
     * Mostly substring tests: "ant" and "fly" must match exactly, while "bee" or "roach" match
     * anywhere in the path.
     */
    private static boolean isMoCInsect(String path) {
        return path.equals("ant")
            || path.contains("bee")
            || path.contains("butterfly")
            || path.contains("cricket")
            || path.contains("dragonfly")
            || path.contains("firefly")
            || path.equals("fly")
            || path.contains("grasshopper")
            || path.contains("maggot")
            || path.contains("roach")
            || path.contains("snail");
    }

    private static boolean isMoCReptile(String path) {
        return path.contains("snake")
            || path.contains("crocodile")
            || path.contains("komododragon")
            || path.contains("filchlizard")
            || path.contains("scorpion");
    }

    private static boolean isMoCAquatic(String path) {
        return path.contains("fish")
            || path.contains("shark")
            || path.contains("ray")
            || path.contains("dolphin")
            || path.contains("jellyfish")
            || path.contains("piranha")
            || path.contains("turtle")
            || path.contains("crab")
            || path.contains("anchovy")
            || path.contains("bass")
            || path.contains("cod")
            || path.contains("salmon")
            || path.contains("stingray")
            || path.contains("mantaray")
            || path.contains("angelfish")
            || path.contains("clownfish")
            || path.contains("goldfish")
            || path.contains("manderin")
            || path.contains("hippotang");
    }

    private static boolean isMoCWarmCreature(String path) {
        return path.contains("elephant")
            || path.contains("ostrich")
            || path.contains("crocodile")
            || path.contains("snake")
            || path.contains("komododragon")
            || path.contains("scorpion")
            || path.contains("manticore");
    }

    /**
     * Read only in summer, and only outside cold biomes.
     */
    private static boolean isMoCColdCreature(String path) {
        return path.contains("wildpolarbear")
            || path.contains("frost")
            || path.contains("snow")
            || path.contains("polar");
    }

    /**
     * Substrings such as "rat" or "fox" also match any longer name that contains them.
     */
    private static boolean isMoCSmallLandPrey(String path) {
        return path.contains("bunny")
            || path.contains("mouse")
            || path.contains("rat")
            || path.contains("duck")
            || path.contains("turkey")
            || path.contains("deer")
            || path.contains("goat")
            || path.contains("fox")
            || path.contains("raccoon");
    }

    private static boolean isMoCBirdLike(String path) {
        return path.contains("bird")
            || path.contains("duck")
            || path.contains("turkey")
            || path.contains("ostrich")
            || path.contains("fly")
            || path.contains("dragonfly");
    }

    /**
     * Builds a tag key in the Registries.f_256952_ registry from the namespace and path.
     */
    private static TagKey<Biome> biomeTag(String namespace, String path) {
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(namespace, path));
    }

    /**
     * Copies the eleven ConfigStorm values into StormDefaults once; every later call returns at
     * once, so the snapshot holds whatever ConfigStorm had at the first season update.
     */
    private static void captureDefaults() {
        if (defaultsCaptured) {
            return;
        }

        defaults = new StormDefaults(
            ConfigStorm.Storm_Rain_OddsTo1,
            ConfigStorm.Storm_Rain_Overcast_OddsTo1,
            ConfigStorm.Storm_Rain_WaterBuildUpRate,
            ConfigStorm.Storm_Rain_WaterSpendRate,
            ConfigStorm.Storm_PercentChanceOf_HighWind,
            ConfigStorm.Storm_PercentChanceOf_F0_Tornado,
            ConfigStorm.Storm_PercentChanceOf_F1_Tornado,
            ConfigStorm.Storm_PercentChanceOf_F2_Tornado,
            ConfigStorm.Storm_PercentChanceOf_F3_Tornado,
            ConfigStorm.Storm_PercentChanceOf_F4_Tornado,
            ConfigStorm.Storm_PercentChanceOf_F5_Tornado
        );
        defaultsCaptured = true;
    }

    /**
     * Spring: rain odds and water rates shift by their deltas from the snapshot, and tornado
     * chances drop by a penalty that shrinks per grade (full, then less 2, 3, 4, 5, 5). With a
     * penalty of 6 and defaults of 10 for every grade, F0 to F5 become 4, 6, 7, 8, 9, 9. With a
     * penalty of 3, F3 to F5 are untouched because max(0, 3 - 4) is 0.
     */
    private static void applyRainySeason() {
        // Odds and water rates are kept at 1 or more, and percentages stay within 0 to 100 through
        // clampChance.
        ConfigStorm.Storm_Rain_OddsTo1 = clampAtLeastOne(
            defaults.rainOdds + SeasonalWeatherBridgeConfig.VALUES.springRainOddsDelta.get());
        ConfigStorm.Storm_Rain_Overcast_OddsTo1 = clampAtLeastOne(
            defaults.overcastRainOdds + SeasonalWeatherBridgeConfig.VALUES.springOvercastRainOddsDelta.get());
        ConfigStorm.Storm_Rain_WaterBuildUpRate = Math.max(1,
            defaults.waterBuildRate + SeasonalWeatherBridgeConfig.VALUES.springWaterBuildRateDelta.get());
        ConfigStorm.Storm_Rain_WaterSpendRate = Math.max(1,
            defaults.waterSpendRate + SeasonalWeatherBridgeConfig.VALUES.springWaterSpendRateDelta.get());
        ConfigStorm.Storm_PercentChanceOf_HighWind = clampChance(
            defaults.highWindChance + SeasonalWeatherBridgeConfig.VALUES.springHighWindChanceDelta.get());
        ConfigStorm.Storm_PercentChanceOf_F0_Tornado = clampChance(
            defaults.f0Chance - SeasonalWeatherBridgeConfig.VALUES.springTornadoChancePenalty.get());
        ConfigStorm.Storm_PercentChanceOf_F1_Tornado = clampChance(
            defaults.f1Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.springTornadoChancePenalty.get() - 2));
        ConfigStorm.Storm_PercentChanceOf_F2_Tornado = clampChance(
            defaults.f2Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.springTornadoChancePenalty.get() - 3));
        ConfigStorm.Storm_PercentChanceOf_F3_Tornado = clampChance(
            defaults.f3Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.springTornadoChancePenalty.get() - 4));
        ConfigStorm.Storm_PercentChanceOf_F4_Tornado = clampChance(
            defaults.f4Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.springTornadoChancePenalty.get() - 5));
        ConfigStorm.Storm_PercentChanceOf_F5_Tornado = clampChance(
            defaults.f5Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.springTornadoChancePenalty.get() - 5));
    }

    /**
     * Summer: the same shape as spring, but tornado chances rise, with the bonus reduced by 0, 2,
     * 4, 6, 8 and 9 from F0 to F5. A bonus of 10 adds 10, 8, 6, 4, 2 and 1, and clampChance keeps
     * a default of 95 plus 10 at 100.
     */
    private static void applyTornadoSeason() {
        ConfigStorm.Storm_Rain_OddsTo1 = clampAtLeastOne(
            defaults.rainOdds + SeasonalWeatherBridgeConfig.VALUES.summerRainOddsDelta.get());
        ConfigStorm.Storm_Rain_Overcast_OddsTo1 = clampAtLeastOne(
            defaults.overcastRainOdds + SeasonalWeatherBridgeConfig.VALUES.summerOvercastRainOddsDelta.get());
        ConfigStorm.Storm_Rain_WaterBuildUpRate = Math.max(1,
            defaults.waterBuildRate + SeasonalWeatherBridgeConfig.VALUES.summerWaterBuildRateDelta.get());
        ConfigStorm.Storm_Rain_WaterSpendRate = Math.max(1,
            defaults.waterSpendRate + SeasonalWeatherBridgeConfig.VALUES.summerWaterSpendRateDelta.get());
        ConfigStorm.Storm_PercentChanceOf_HighWind = clampChance(
            defaults.highWindChance + SeasonalWeatherBridgeConfig.VALUES.summerHighWindChanceDelta.get());
        ConfigStorm.Storm_PercentChanceOf_F0_Tornado = clampChance(
            defaults.f0Chance + SeasonalWeatherBridgeConfig.VALUES.summerTornadoChanceBonus.get());
        ConfigStorm.Storm_PercentChanceOf_F1_Tornado = clampChance(
            defaults.f1Chance + Math.max(0, SeasonalWeatherBridgeConfig.VALUES.summerTornadoChanceBonus.get() - 2));
        ConfigStorm.Storm_PercentChanceOf_F2_Tornado = clampChance(
            defaults.f2Chance + Math.max(0, SeasonalWeatherBridgeConfig.VALUES.summerTornadoChanceBonus.get() - 4));
        ConfigStorm.Storm_PercentChanceOf_F3_Tornado = clampChance(
            defaults.f3Chance + Math.max(0, SeasonalWeatherBridgeConfig.VALUES.summerTornadoChanceBonus.get() - 6));
        ConfigStorm.Storm_PercentChanceOf_F4_Tornado = clampChance(
            defaults.f4Chance + Math.max(0, SeasonalWeatherBridgeConfig.VALUES.summerTornadoChanceBonus.get() - 8));
        ConfigStorm.Storm_PercentChanceOf_F5_Tornado = clampChance(
            defaults.f5Chance + Math.max(0, SeasonalWeatherBridgeConfig.VALUES.summerTornadoChanceBonus.get() - 9));
    }

    /**
     * Autumn restores the snapshot exactly, undoing any spring, summer or winter offsets; no
     * clamping is applied because the values came straight from ConfigStorm.
     */
    private static void applyAutumnProfile() {
        ConfigStorm.Storm_Rain_OddsTo1 = defaults.rainOdds;
        ConfigStorm.Storm_Rain_Overcast_OddsTo1 = defaults.overcastRainOdds;
        ConfigStorm.Storm_Rain_WaterBuildUpRate = defaults.waterBuildRate;
        ConfigStorm.Storm_Rain_WaterSpendRate = defaults.waterSpendRate;
        ConfigStorm.Storm_PercentChanceOf_HighWind = defaults.highWindChance;
        ConfigStorm.Storm_PercentChanceOf_F0_Tornado = defaults.f0Chance;
        ConfigStorm.Storm_PercentChanceOf_F1_Tornado = defaults.f1Chance;
        ConfigStorm.Storm_PercentChanceOf_F2_Tornado = defaults.f2Chance;
        ConfigStorm.Storm_PercentChanceOf_F3_Tornado = defaults.f3Chance;
        ConfigStorm.Storm_PercentChanceOf_F4_Tornado = defaults.f4Chance;
        ConfigStorm.Storm_PercentChanceOf_F5_Tornado = defaults.f5Chance;
    }

    /**
     * Winter: the penalty reductions step by 2 per grade (0, 2, 4, 6, 8, 10), so a penalty of 10
     * lowers F0 by 10 and F4 by 2, and leaves F5 unchanged.
     */
    private static void applyWinterProfile() {
        ConfigStorm.Storm_Rain_OddsTo1 = clampAtLeastOne(
            defaults.rainOdds + SeasonalWeatherBridgeConfig.VALUES.winterRainOddsDelta.get());
        ConfigStorm.Storm_Rain_Overcast_OddsTo1 = clampAtLeastOne(
            defaults.overcastRainOdds + SeasonalWeatherBridgeConfig.VALUES.winterOvercastRainOddsDelta.get());
        ConfigStorm.Storm_Rain_WaterBuildUpRate = Math.max(1,
            defaults.waterBuildRate + SeasonalWeatherBridgeConfig.VALUES.winterWaterBuildRateDelta.get());
        ConfigStorm.Storm_Rain_WaterSpendRate = Math.max(1,
            defaults.waterSpendRate + SeasonalWeatherBridgeConfig.VALUES.winterWaterSpendRateDelta.get());
        ConfigStorm.Storm_PercentChanceOf_HighWind = clampChance(
            defaults.highWindChance + SeasonalWeatherBridgeConfig.VALUES.winterHighWindChanceDelta.get());
        ConfigStorm.Storm_PercentChanceOf_F0_Tornado = clampChance(
            defaults.f0Chance - SeasonalWeatherBridgeConfig.VALUES.winterTornadoChancePenalty.get());
        ConfigStorm.Storm_PercentChanceOf_F1_Tornado = clampChance(
            defaults.f1Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.winterTornadoChancePenalty.get() - 2));
        ConfigStorm.Storm_PercentChanceOf_F2_Tornado = clampChance(
            defaults.f2Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.winterTornadoChancePenalty.get() - 4));
        ConfigStorm.Storm_PercentChanceOf_F3_Tornado = clampChance(
            defaults.f3Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.winterTornadoChancePenalty.get() - 6));
        ConfigStorm.Storm_PercentChanceOf_F4_Tornado = clampChance(
            defaults.f4Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.winterTornadoChancePenalty.get() - 8));
        ConfigStorm.Storm_PercentChanceOf_F5_Tornado = clampChance(
            defaults.f5Chance - Math.max(0, SeasonalWeatherBridgeConfig.VALUES.winterTornadoChancePenalty.get() - 10));
    }

    /**
     * Floor for the OddsTo1 values; anything below 1, including zero or negative results of a
     * delta, becomes 1.
     */
    private static int clampAtLeastOne(int value) {
        return Math.max(1, value);
    }

    /**
     * Clamps a percentage into 0..100, so -3 becomes 0 and 120 becomes 100.
     */
    private static int clampChance(int value) {
        return Math.max(0, Math.min(100, value));
    }

    /**
     * Immutable snapshot of the storm settings, in the same order captureDefaults reads them from
     * ConfigStorm.
     */
    private record StormDefaults(
        int rainOdds,
        int overcastRainOdds,
        int waterBuildRate,
        int waterSpendRate,
        int highWindChance,
        int f0Chance,
        int f1Chance,
        int f2Chance,
        int f3Chance,
        int f4Chance,
        int f5Chance
    ) {
    }
}
