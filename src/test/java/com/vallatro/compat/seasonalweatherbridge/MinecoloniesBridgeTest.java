/*
 * Tests the command baton, guard detection, the stored guard data and the guard and companion AI,
 * on one server started with every bridged mod. A sneaking use of the baton on a citizen selects a
 * guard, and a plain use on an owned creature then assigns it to that guard. A sneaking use on a
 * block selects the guards near it, and a plain use on a block then sets their overwatch position.
 * The tests share one level, so each keeps its entities in its own x range (near 0, 1000, 2000 and
 * 3000), far enough apart that guards and companions from different tests do not meet.
 */
package com.vallatro.compat.seasonalweatherbridge;

import static com.vallatro.compat.seasonalweatherbridge.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.entity.EntityAmphithere;
import com.iafenvoy.iceandfire.entity.EntityDragonBase;
import com.iafenvoy.iceandfire.entity.EntityPixie;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import example.ExampleServer;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MinecoloniesBridgeTest {
    @TempDir
    static Path gameDirectory;
    static Item baton;

    @BeforeAll
    static void startWithMinecolonies() throws Exception {
        start(gameDirectory, ExampleServer.BRIDGED_MODS);
        // Read from the item registry after start, since the mod registers the baton during start.
        baton = ForgeRegistries.ITEMS.getValue(new ResourceLocation("seasonalweatherbridge", "command_baton"));
    }

    /**
     * A null job leaves the citizen with no job id, which the guard check must reject.
     */
    static AbstractEntityCitizen citizen(String job, double x, double z) {
        AbstractEntityCitizen citizen = new AbstractEntityCitizen(level);
        citizen.setJob(job == null ? null : ResourceLocation.m_135820_(job));
        return add(citizen, x, 64, z);
    }

    /**
     * Tames the animal to the owner's UUID before adding it, so it already has an owner when it
     * joins the level.
     */
    static <T extends TamableAnimal> T tamed(T animal, LivingEntity owner, double x) {
        animal.tame(owner.m_20148_());
        return add(animal, x, 64, 0);
    }

    /**
     * The guard must be selected first, by a sneaking use, and then the dragon is assigned by a
     * plain use with the same stack, which must succeed. Shift is released in between because a
     * sneaking use on the dragon would try to select it instead.
     */
    static EntityDragonBase assignedDragon(ServerPlayer player, AbstractEntityCitizen guard, double x) {
        EntityDragonBase dragon = tamed(new EntityDragonBase(level, EntityDragonBase.DragonType.FIRE), player, x);
        ItemStack stack = new ItemStack(baton);
        player.setShiftKeyDown(true);
        baton.m_6880_(stack, player, guard, InteractionHand.MAIN_HAND);
        player.setShiftKeyDown(false);
        assertEquals(InteractionResult.SUCCESS, baton.m_6880_(stack, player, dragon, InteractionHand.MAIN_HAND));
        return dragon;
    }

    /**
     * Looks through both of the mob's goal selectors and matches the wrapped goal by class, so a
     * goal counts wherever it was added.
     */
    static boolean has(Mob mob, Class<? extends Goal> goal) {
        return mob.f_21345_.m_148105_().stream().anyMatch(wrapped -> goal.isInstance(wrapped.m_26015_()))
                || mob.f_21346_.m_148105_().stream().anyMatch(wrapped -> goal.isInstance(wrapped.m_26015_()));
    }

    /**
     * Throws when the player has received no message yet.
     */
    static String lastMessage(ServerPlayer player) {
        return player.messages.get(player.messages.size() - 1).getString();
    }

    /** A creature's own follow-owner goal, which the guard AI sets aside while the creature is assigned. */
    static final class FollowOwnerGoal extends Goal {
        /**
         * Never starts, so only its presence in the selector is checked.
         */
        @Override
        public boolean m_8036_() {
            return false;
        }
    }

    static List<Item> tab(ResourceKey<Object> key) {
        // Builds the given tab's contents through the mod bus and returns the entries that the
        // listeners added.
        BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        return event.getEntries();
    }

    @Test
    void theBatonIsRegisteredAndListedInToolsWhileTheBridgeIsEnabled() {
        assertInstanceOf(MinecoloniesCommandBatonItem.class, baton);
        // The baton appears only in the f_256869_ tab, and only while the bridge setting is on;
        // the setting is turned back on because later tests read the same config.
        assertEquals(List.of(baton), tab(CreativeModeTabs.f_256869_));
        assertEquals(List.of(), tab(CreativeModeTabs.f_256797_));
        config("general.enableMinecoloniesIceAndFireBridge", false);
        assertEquals(List.of(), tab(CreativeModeTabs.f_256869_));
        config("general.enableMinecoloniesIceAndFireBridge", true);
    }

    @Test
    void aGuardIsACitizenWithAGuardingJob() {
        // The namespace does not matter: x:ranger and x:druid count as guards, while a baker and a
        // citizen with no job do not.
        for (String job : List.of("minecolonies:guard", "minecolonies:knight", "minecolonies:archer", "x:ranger", "x:druid")) {
            assertTrue(MinecoloniesGuardAiHelper.isGuard(citizen(job, 3000, 0)), job);
        }
        assertFalse(MinecoloniesGuardAiHelper.isGuard(citizen("minecolonies:baker", 3000, 0)));
        assertFalse(MinecoloniesGuardAiHelper.isGuard(citizen(null, 3000, 0)));
    }

    @Test
    void theBatonSelectsAGuardAndAssignsItAnOwnedIceAndFireCompanionOrAnOverwatchPosition() {
        ServerPlayer steve = player(0, 0, 64, 0);
        ItemStack stack = new ItemStack(baton);
        steve.setShiftKeyDown(true);
        // A sneaking use on a citizen who is not a guard fails with a chat message, and one on a
        // knight selects it.
        assertEquals(InteractionResult.FAIL, baton.m_6880_(stack, steve, citizen("minecolonies:baker", 2, 0), InteractionHand.MAIN_HAND));
        assertEquals("That citizen is not a guard!", lastMessage(steve));
        AbstractEntityCitizen knight = citizen("minecolonies:knight", 3, 0);
        assertEquals(InteractionResult.SUCCESS, baton.m_6880_(stack, steve, knight, InteractionHand.MAIN_HAND));

        steve.setShiftKeyDown(false);
        ServerPlayer alex = player(0, 40, 64, 0);
        // The failures are checked in this order: a creature that is not an Ice and Fire type, an
        // untamed pixie, and an amphithere owned by alex.
        assertEquals(InteractionResult.FAIL, baton.m_6880_(stack, steve, tamed(new TamableAnimal(null, level), steve, 4), InteractionHand.MAIN_HAND));
        assertEquals("This is not a supported Ice and Fire companion.", lastMessage(steve));
        assertEquals(InteractionResult.FAIL, baton.m_6880_(stack, steve, add(new EntityPixie(level), 4, 64, 0), InteractionHand.MAIN_HAND));
        assertEquals("This creature must be tamed first!", lastMessage(steve));
        assertEquals(InteractionResult.FAIL, baton.m_6880_(stack, steve, tamed(new EntityAmphithere(level), alex, 4), InteractionHand.MAIN_HAND));
        assertEquals("You must own this creature!", lastMessage(steve));

        // The dragon starts with the m_21839_ flag set and with a home position. Assigning it to
        // the knight selected above sets its command to 1 and clears both, and gives it the follow
        // and target goals.
        EntityDragonBase dragon = tamed(new EntityDragonBase(level, EntityDragonBase.DragonType.FIRE), steve, 5);
        dragon.m_21839_(true);
        dragon.hasHomePosition = true;
        assertEquals(InteractionResult.SUCCESS, baton.m_6880_(stack, steve, dragon, InteractionHand.MAIN_HAND));
        assertEquals(dragon.m_20148_(), MinecoloniesGuardDataStorage.getOrCreateGuardData(level, knight.m_20148_()).getAssignedAnimalUUID());
        assertEquals(List.of(1, false, false), List.of(dragon.getCommand(), dragon.hasHomePosition, dragon.m_21827_()));
        assertTrue(has(dragon, FollowGuardGoal.class) && has(dragon, GuardTargetGoal.class));

        steve.setShiftKeyDown(true);
        AbstractEntityCitizen archer = citizen("minecolonies:archer", 9, 0);
        // The archer at x 9 is within reach of the clicked block at x 10; the next plain use then
        // sets the overwatch one block above the clicked block, so (5, 70, 5) becomes (5, 71, 5).
        assertEquals(InteractionResult.SUCCESS, baton.m_6225_(new UseOnContext(steve, stack, new BlockPos(10, 63, 0))));
        steve.setShiftKeyDown(false);
        assertEquals(InteractionResult.SUCCESS, baton.m_6225_(new UseOnContext(steve, stack, new BlockPos(5, 70, 5))));
        MinecoloniesGuardData archerData = MinecoloniesGuardDataStorage.getOrCreateGuardData(level, archer.m_20148_());
        assertEquals(new BlockPos(5, 71, 5), archerData.getOverwatchPosition());
        assertTrue(archerData.isOverwatchMode());

        ServerPlayer loner = player(0, 900, 64, 0);
        loner.setShiftKeyDown(true);
        // No guard is within 15 blocks of x 900, so the loner's first message is a yellow failure.
        assertEquals(InteractionResult.FAIL, baton.m_6225_(new UseOnContext(loner, new ItemStack(baton), new BlockPos(900, 63, 0))));
        MutableComponent message = (MutableComponent) loner.messages.get(0);
        assertEquals("No guards found within 15 blocks of this structure!", message.getString());
        assertEquals(net.minecraft.ChatFormatting.YELLOW, message.color);

        // A level rebuilt from the saved data must still hold the overwatch position, the mode,
        // the default radius of 32 and the knight's companion, which shows that guard data lasts
        // across a restart.
        ServerLevel restarted = new ServerLevel(new MinecraftServer(), Level.f_46428_, level.m_8895_().save());
        MinecoloniesGuardData reread = MinecoloniesGuardDataStorage.getOrCreateGuardData(restarted, archer.m_20148_());
        assertEquals(List.of(new BlockPos(5, 71, 5), true, 32), List.of(reread.getOverwatchPosition(), reread.isOverwatchMode(), reread.getOverwatchRadius()));
        assertEquals(dragon.m_20148_(), MinecoloniesGuardDataStorage.getOrCreateGuardData(restarted, knight.m_20148_()).getAssignedAnimalUUID());

        // Assigning the same dragon to the archer clears the knight's assignment, so a creature
        // has only one guard at a time.
        steve.setShiftKeyDown(true);
        baton.m_6880_(stack, steve, archer, InteractionHand.MAIN_HAND);
        steve.setShiftKeyDown(false);
        baton.m_6880_(stack, steve, dragon, InteractionHand.MAIN_HAND);
        assertNull(MinecoloniesGuardDataStorage.getOrCreateGuardData(level, knight.m_20148_()).getAssignedAnimalUUID(), "reassigned, it leaves its old guard");
    }

    @Test
    void companionsAreKeptJoinedToTheirGuardsAndReleasedOnDeath() {
        ServerPlayer steve = player(0, 1000, 64, 0);
        AbstractEntityCitizen knight = citizen("minecolonies:knight", 1000, 14);
        // The knight receives its combat and overwatch goals as soon as it joins the level.
        assertTrue(has(knight, GuardCombatGoal.class) && has(knight, GuardOverwatchGoal.class), "a guard joining gets its AI");
        EntityDragonBase dragon = assignedDragon(steve, knight, 1000);
        // After 20 ticks, a companion that was set down with command 0 is stood up again, put back
        // on command 1 and sent toward its guard.
        dragon.m_21837_(true);
        dragon.setCommand(0);
        dragon.m_21573_().m_26573_();
        tick(20);
        assertEquals(List.of(false, 1), List.of(dragon.m_21825_(), dragon.getCommand()));
        assertEquals(knight.m_20182_(), dragon.m_21573_().target, "sent toward its guard");

        // A fresh instance with the same UUID and its own follow-owner goal joins the level, as a
        // reloaded creature would. It must get the guard goals, lose the follow-owner goal, and
        // take the knight's target within one tick.
        TamableAnimal reloaded = new EntityDragonBase(level, EntityDragonBase.DragonType.FIRE);
        reloaded.setUUID(dragon.m_20148_());
        reloaded.f_21345_.m_25352_(2, new FollowOwnerGoal());
        dragon.m_146870_();
        add(reloaded, 1000, 64, 0);
        assertTrue(has(reloaded, FollowGuardGoal.class) && has(reloaded, GuardTargetGoal.class), "an assigned creature joining gets its AI");
        assertFalse(has(reloaded, FollowOwnerGoal.class));
        knight.m_6710_(add(new Monster(null, level), 1000, 64, 20));
        reloaded.tick();
        assertNotNull(reloaded.m_5448_());

        // When the guard dies, its data is dropped and the companion loses its guard goals, its
        // target and its path, and gets its follow-owner goal back.
        knight.m_6469_(knight.m_269291_().m_269333_(steve), 100.0F);
        assertNull(MinecoloniesGuardDataStorage.getAllGuardData(level).get(knight.m_20148_()));
        assertFalse(has(reloaded, FollowGuardGoal.class) || has(reloaded, GuardTargetGoal.class));
        assertNull(reloaded.m_5448_(), "its running guard goals are stopped as they go");
        assertNull(reloaded.m_21573_().target);
        assertTrue(has(reloaded, FollowOwnerGoal.class), "it follows its owner again");

        AbstractEntityCitizen archer = citizen("minecolonies:archer", 1000, 5);
        EntityDragonBase pet = assignedDragon(steve, archer, 1002);
        // When the companion dies, the archer's assignment is cleared.
        pet.m_6469_(pet.m_269291_().m_269333_(steve), 100.0F);
        assertNull(MinecoloniesGuardDataStorage.getOrCreateGuardData(level, archer.m_20148_()).getAssignedAnimalUUID());
    }

    @Test
    void companionsFollowAndTakeTheGuardsTargetAndGuardsFightOrHoldTheirOverwatch() {
        ServerPlayer steve = player(0, 2000, 64, 50);
        AbstractEntityCitizen knight = citizen("minecolonies:knight", 2000, 0);
        // The near dragon is 11 blocks from its knight and paths to it. The far dragon, 20 off, is
        // expected to teleport onto its guard, and the midway dragon, 13 off, to path there after
        // one tick.
        EntityDragonBase near = assignedDragon(steve, knight, 2011);
        tick(2);
        assertEquals(knight.m_20182_(), near.m_21573_().target);
        EntityDragonBase far = assignedDragon(steve, citizen("minecolonies:knight", 2100, 0), 2120);
        tick(2);
        assertEquals(new Vec3(2100, 64, 0), far.m_20182_(), "a flyer over 16 blocks off teleports to its guard");
        EntityDragonBase midway = assignedDragon(steve, citizen("minecolonies:knight", 2200, 0), 2213);
        midway.tick();
        assertEquals(new Vec3(2200, 64, 0), midway.m_21573_().target, "one 12 to 16 blocks off paths to its guard");

        // A monster 2 blocks from the knight is targeted and hit on the first tick, and the
        // companion takes it as its target on the next tick.
        Monster zombie = add(new Monster(null, level), 2002, 64, 0);
        tick(1);
        assertEquals(zombie, knight.m_5448_());
        assertTrue(zombie.getHealth() < 20.0F && knight.swinging);
        tick(1);
        assertEquals(zombie, near.m_5448_(), "the companion takes the guard's target");

        zombie.m_6469_(zombie.m_269291_().m_269333_(steve), 100.0F);
        MinecoloniesGuardData data = MinecoloniesGuardDataStorage.getOrCreateGuardData(level, knight.m_20148_());
        // The overwatch position is saved back after the change. With no target left, the knight
        // heads for the centre of that block, (2030.5, 64, 0.5).
        data.setOverwatchPosition(new BlockPos(2030, 64, 0));
        data.setOverwatchMode(true);
        MinecoloniesGuardDataStorage.saveGuardData(level, knight.m_20148_(), data);
        tick(2);
        assertNull(knight.m_5448_());
        assertEquals(new Vec3(2030.5, 64, 0.5), knight.getNavigation().target, "back to its overwatch position");
    }
}
