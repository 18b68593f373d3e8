/*
 * Covers dragon egg aging, the freezing of ice eggs into an egg-in-ice block, and the WTHIT lines
 * for eggs and dragons, on one server started with every bridged mod. The egg born time is set to
 * 1000 before start, and the freeze chance is set to 1 after it, so that freezing is certain. One
 * owner, steve, is shared by all tests. An egg ages in update passes: season sets the season and
 * vanilla rain and then ticks to the next multiple of 20. The tests share the level, so each one
 * places its entities at its own x positions.
 */
package com.vallatro.compat.seasonalweatherbridge;

import static com.vallatro.compat.seasonalweatherbridge.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.config.IafCommonConfig;
import com.iafenvoy.iceandfire.entity.EntityDragonBase;
import com.iafenvoy.iceandfire.entity.EntityDragonEgg;
import com.iafenvoy.iceandfire.entity.EntityDragonEgg.EggType;
import com.iafenvoy.iceandfire.entity.block.BlockEntityEggInIce;
import com.mojang.authlib.GameProfile;

import example.ExampleServer;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mcp.mobius.waila.api.component.PairComponent;
import mcp.mobius.waila.plugin.vanilla.config.Options;
import mcp.mobius.waila.registry.Registrar;

import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sereneseasons.api.season.Season;
import sereneseasons.api.season.SeasonHelper;

import weather2.ServerTickHandler;
import weather2.weathersystem.storm.StormObject;

class IceAndFireTest {
    @TempDir
    static Path gameDirectory;
    static ServerPlayer steve;

    @BeforeAll
    static void startWithIceAndFire() throws Exception {
        // Set before start so the stage and progress lines scale to 1000: an age of 300 shows
        // 30.0, and the stages change every 250.
        IafCommonConfig.INSTANCE.dragon.eggBornTime.setValue(1000);
        start(gameDirectory, ExampleServer.BRIDGED_MODS);
        // A chance of 1 makes the winter freeze happen on the first pass, so the freeze test needs
        // no retries.
        config("dragon_eggs.iceEggWinterFreezeChance", 1);
        steve = player(0, 0, 64, 0);
    }

    /**
     * Places an egg at (x, 64, 0), owned by steve, with the given type and age.
     */
    static EntityDragonEgg egg(EggType type, double x, int age) {
        EntityDragonEgg egg = new EntityDragonEgg(level);
        egg.setEggType(type);
        egg.setDragonAge(age);
        egg.setOwnerId(steve.m_20148_());
        return add(egg, x, 64, 0);
    }

    /**
     * Ticking up to a multiple of 20 runs exactly one aging pass, so each call adds one step to
     * the expected ages.
     */
    static void season(Season season, boolean raining) {
        SeasonHelper.setSeason(level, season);
        level.raining = raining;
        tickToMultipleOf(20);
    }

    static List<Integer> ages(EntityDragonEgg... eggs) {
        return Arrays.stream(eggs).map(EntityDragonEgg::getDragonAge).toList();
    }

    @Test
    void eggsAgeByFireOrRainAndTheSeasonOncePerPass() {
        // The distant egg at x 500 sits on the same block as the burning egg, yet it stays at 0
        // the whole time; its distance from the players at x 0 and x 1 is the only thing that sets
        // it apart.
        player(0, 1, 64, 0);
        EntityDragonEgg burning = egg(EggType.RED, 2, 0);
        EntityDragonEgg cold = egg(EggType.GREEN, 3, 0);
        EntityDragonEgg lightning = egg(EggType.AMYTHEST, 4, 0);
        EntityDragonEgg distant = egg(EggType.RED, 500, 0);
        level.m_7731_(burning.m_20183_(), Blocks.f_50083_.m_49966_(), 3);
        level.m_7731_(distant.m_20183_(), Blocks.f_50083_.m_49966_(), 3);
        season(Season.SPRING, true);
        // In spring with rain, the fire egg and the lightning egg each gain 20, and the green egg,
        // which has neither fire nor a rain type, gains nothing.
        assertEquals(List.of(20, 0, 20, 0), ages(burning, cold, lightning, distant));
        season(Season.SUMMER, false);
        // In summer without rain, the fire egg gains only 10 (from 20 to 30), and the lightning
        // egg stays at 20.
        assertEquals(List.of(30, 0, 20, 0), ages(burning, cold, lightning, distant));

        // A precipitating Weather2 storm overhead counts as rain for the lightning egg even while
        // vanilla rain is off. In winter it adds the full 20 (from 20 to 40), while the fire egg
        // gains nothing.
        StormObject storm = new StormObject();
        storm.pos = new Vec3(0, 120, 0);
        storm.setPrecipitating(true);
        ServerTickHandler.getWeatherManagerFor(level).addStormObject(storm);
        season(Season.WINTER, false);
        assertEquals(List.of(30, 40), ages(burning, lightning), "Weather2 rain ages lightning eggs by the interval");
        // With vanilla rain on as well, the lightning egg stays at 40, because the winter
        // multiplier is used instead of the storm's interval.
        season(Season.WINTER, true);
        assertEquals(40, lightning.getDragonAge(), "vanilla rain is counted at winter's multiplier instead");
        // Stopped so that the storm's rain does not carry into the other tests on the shared
        // level.
        storm.setPrecipitating(false);
    }

    @Test
    void theEggBlocksThatBurn() {
        // The first three default states are expected to count as burning blocks; the third block
        // with CampfireBlock.f_51227_ set to false does not count, and neither does f_49990_.
        assertTrue(SeasonalWeatherEvents.isBurningEggBlock(Blocks.f_50083_.m_49966_()));
        assertTrue(SeasonalWeatherEvents.isBurningEggBlock(Blocks.f_49991_.m_49966_()));
        assertTrue(SeasonalWeatherEvents.isBurningEggBlock(Blocks.f_50683_.m_49966_()));
        assertFalse(SeasonalWeatherEvents.isBurningEggBlock(Blocks.f_50683_.m_49966_().setValue(CampfireBlock.f_51227_, false)));
        assertFalse(SeasonalWeatherEvents.isBurningEggBlock(Blocks.f_49990_.m_49966_()));
    }

    @Test
    void inWinterAnIceEggInWaterFreezesIntoAnEggInIce() {
        // Only the sapphire egg sits in an f_49990_ block. After one winter pass that block
        // becomes the egg-in-ice block, whose block entity keeps the egg's type and owner, and the
        // egg entity is gone, while the dry egg is left alive.
        EntityDragonEgg inWater = egg(EggType.SAPPHIRE, 10, 0);
        EntityDragonEgg dry = egg(EggType.WHITE, 12, 0);
        level.m_7731_(inWater.m_20183_(), Blocks.f_49990_.m_49966_(), 3);
        season(Season.WINTER, false);
        assertTrue(level.m_8055_(inWater.m_20183_()).m_60713_(BlockEntityEggInIce.BLOCK));
        BlockEntityEggInIce frozen = (BlockEntityEggInIce) level.m_7702_(inWater.m_20183_());
        assertEquals(List.of(EggType.SAPPHIRE, steve.m_20148_()), List.of(frozen.type, frozen.ownerUUID));
        assertFalse(inWater.m_6084_());
        assertTrue(dry.m_6084_());
    }

    /**
     * A line name without a colon is taken as a seasonalweatherbridge id, so "egg_stage" becomes
     * seasonalweatherbridge:egg_stage; a name with a colon is parsed whole.
     */
    static String value(Map<ResourceLocation, PairComponent> lines, String line) {
        ResourceLocation id = line.contains(":") ? ResourceLocation.m_135820_(line) : new ResourceLocation("seasonalweatherbridge", line);
        return lines.get(id).value().getString();
    }

    @Test
    void wthitShowsAnEggsTypeStageProgressAndOwner() {
        // Vanilla rain makes the lightning egg's status active, and turning rain off makes it
        // waiting. The stage's first argument is 300 / 1000 as a percentage, 30.0.
        level.raining = true;
        EntityDragonEgg egg = egg(EggType.AMYTHEST, 20, 300);
        Map<ResourceLocation, PairComponent> lines = Registrar.INSTANCE.lookAt(egg);
        assertEquals("tooltip.seasonalweatherbridge.dragon_type.lightning", value(lines, "dragon_type"));
        assertEquals("tooltip.seasonalweatherbridge.egg_stage.growing", value(lines, "egg_stage"));
        assertEquals("30.0", ((MutableComponent) lines.get(new ResourceLocation("seasonalweatherbridge", "egg_stage")).value()).args[0]);
        assertEquals("tooltip.seasonalweatherbridge.egg_status.active", value(lines, "egg_status"));
        assertEquals("Steve", value(lines, Options.PET_OWNER.toString()));

        level.raining = false;
        assertEquals("tooltip.seasonalweatherbridge.egg_status.waiting", value(Registrar.INSTANCE.lookAt(egg), "egg_status"));
        // The ages checked are 249, 250, 500, 750, 1000 and 1250; dividing each by 250 picks the
        // expected stage. Age 0 is replaced by 249 to check the top of the first stage, and 1250
        // shows that ages past the born time stay ready.
        String[] stages = {"early", "growing", "cracking", "almost", "ready", "ready"};
        for (int age = 0; age <= 1250; age += 250) {
            egg.setDragonAge(age == 0 ? 249 : age);
            assertEquals("tooltip.seasonalweatherbridge.egg_stage." + stages[age / 250], value(Registrar.INSTANCE.lookAt(egg), "egg_stage"));
        }
    }

    @Test
    void wthitShowsADragonsTypeAndOwnersByEntityProfileCacheOrUuid() {
        // A tamed dragon shows its type and its owner, but never an egg stage.
        EntityDragonBase dragon = add(new EntityDragonBase(level, EntityDragonBase.DragonType.ICE), 30, 64, 0);
        dragon.tame(steve.m_20148_());
        Map<ResourceLocation, PairComponent> lines = Registrar.INSTANCE.lookAt(dragon);
        assertEquals("tooltip.seasonalweatherbridge.dragon_type.ice", value(lines, "dragon_type"));
        assertEquals("Steve", value(lines, Options.PET_OWNER.toString()));
        assertFalse(lines.containsKey(new ResourceLocation("seasonalweatherbridge", "egg_stage")));

        EntityDragonEgg egg = egg(EggType.RED, 32, 0);
        UUID alex = UUID.randomUUID();
        // Alex is known only through the profile added here, so the name comes from it. An owner
        // UUID with no profile is shown as the UUID string, and a plain entity gets no lines at
        // all.
        server.m_129927_().add(new GameProfile(alex, "Alex"));
        egg.setOwnerId(alex);
        assertEquals("Alex", value(Registrar.INSTANCE.lookAt(egg), Options.PET_OWNER.toString()));
        UUID stranger = UUID.randomUUID();
        egg.setOwnerId(stranger);
        assertEquals(stranger.toString(), value(Registrar.INSTANCE.lookAt(egg), Options.PET_OWNER.toString()));
        Entity plain = add(new Entity(null, level), 34, 64, 0);
        assertTrue(Registrar.INSTANCE.lookAt(plain).isEmpty());
    }
}
