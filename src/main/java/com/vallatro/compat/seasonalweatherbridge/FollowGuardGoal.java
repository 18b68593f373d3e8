/*
 * Moves a tamed animal toward the guard entity recorded for it in MinecoloniesGuardDataStorage,
 * using ordinary pathing or, for a flying animal far enough away, a direct move to the guard's
 * coordinates. m_8036_ looks the guard up by the animal's UUID and calls m_21839_ and m_21837_
 * with false whenever m_21827_ is true. It accepts the guard only when m_20280_ is at least
 * startDistance squared. m_8056_ saves the animal's WATER path cost and sets it to zero, and
 * m_8041_ writes it back, so the two must run in pairs. Between them, m_8037_ issues a new path on
 * a countdown.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

final class FollowGuardGoal extends Goal
{
    private final TamableAnimal animal;
    private final Level level;
    private LivingEntity guard;
    private final double speedModifier;
    private final PathNavigation navigation;
    /**
     * Countdown of m_8037_ calls until the next path request; m_8056_ resets it to 0, so the first
     * call after starting paths at once.
     */
    private int timeToRecalcPath;
    private final float stopDistance;
    private final float startDistance;
    /**
     * The WATER path cost saved by m_8056_ and restored by m_8041_; it is meaningful only between
     * those two calls.
     */
    private float oldWaterCost;
    private final boolean canFly;

    FollowGuardGoal(TamableAnimal animal, double speedModifier, float startDistance, float stopDistance, boolean canFly)
    {
        this.animal = animal;
        this.level = animal.m_9236_();
        this.speedModifier = speedModifier;
        this.navigation = animal.m_21573_();
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.canFly = canFly;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));

        // Only ground or flying navigation is accepted; any other navigation type makes
        // construction fail with IllegalArgumentException.
        if (!(this.navigation instanceof GroundPathNavigation) && !(this.navigation instanceof FlyingPathNavigation))
        {
            throw new IllegalArgumentException("Unsupported mob type for FollowGuardGoal");
        }
    }

    @Override
    public boolean m_8036_()
    {
        LivingEntity assignedGuard = this.findAssignedGuard();
        if (assignedGuard != null && assignedGuard.m_6084_())
        {
            if (this.animal.m_21827_())
            {
                this.animal.m_21839_(false);
                this.animal.m_21837_(false);
            }

            // The distance is squared to match m_20280_: with startDistance 10, any value below
            // 100 leaves the goal idle, even though the guard was found.
            if (this.animal.m_20280_(assignedGuard) < this.startDistance * this.startDistance)
            {
                return false;
            }

            this.guard = assignedGuard;
            return true;
        }

        return false;
    }

    @Override
    public boolean m_8045_()
    {
        // Ends once navigation reports m_26571_, the storage no longer maps this exact guard
        // instance to the animal, or m_20280_ falls to stopDistance squared or less.
        return this.guard != null
                && !this.navigation.m_26571_()
                && this.findAssignedGuard() == this.guard
                && this.animal.m_20280_(this.guard) > this.stopDistance * this.stopDistance;
    }

    @Override
    public void m_8056_()
    {
        this.timeToRecalcPath = 0;
        this.oldWaterCost = this.animal.m_21439_(BlockPathTypes.WATER);
        this.animal.m_21441_(BlockPathTypes.WATER, 0.0F);
    }

    @Override
    public void m_8041_()
    {
        this.guard = null;
        this.navigation.m_26573_();
        this.animal.m_21441_(BlockPathTypes.WATER, this.oldWaterCost);
    }

    @Override
    public void m_8037_()
    {
        if (this.guard == null || this.animal.m_21523_())
        {
            return;
        }

        this.animal.m_21563_().m_24960_(this.guard, 10.0F, this.animal.m_8132_());
        // The counter decrements on every call, but while m_20159_ is true the path work is
        // skipped; the counter then stays at or below zero, so the first call without it repaths
        // immediately.
        if (--this.timeToRecalcPath <= 0 && !this.animal.m_20159_())
        {
            this.timeToRecalcPath = this.m_183277_(10);
            // At 144.0 or more the helper chooses between moving and pathing, and below it the
            // animal always paths, on the same m_20280_ scale the start check squares
            // startDistance for.
            if (this.animal.m_20280_(this.guard) >= 144.0D)
            {
                this.tryToTeleportToGuard();
            }
            else
            {
                this.navigation.m_5624_(this.guard, this.speedModifier);
            }
        }
    }

    private void tryToTeleportToGuard()
    {
        // Only a flyer with m_20280_ above 256.0 is moved with m_6021_. A flyer between 144.0 and
        // 256.0, and any non-flyer, falls back to ordinary pathing, so for ground animals both
        // branches in m_8037_ act the same.
        if (this.canFly && this.animal.m_20280_(this.guard) > 256.0D)
        {
            this.animal.m_6021_(this.guard.m_20185_(), this.guard.m_20186_(), this.guard.m_20189_());
        }
        else
        {
            this.navigation.m_5624_(this.guard, this.speedModifier);
        }
    }

    private LivingEntity findAssignedGuard()
    {
        // Scans every stored entry for one whose assigned animal UUID equals the animal's m_20148_
        // and resolves the entry key on a ServerLevel. The first match in map order that is a
        // LivingEntity wins. On a non-server level, or when no entry resolves, it returns null.
        Map<UUID, MinecoloniesGuardData> allData = MinecoloniesGuardDataStorage.getAllGuardData(this.level);
        for (Map.Entry<UUID, MinecoloniesGuardData> entry : allData.entrySet())
        {
            MinecoloniesGuardData data = entry.getValue();
            if (data.getAssignedAnimalUUID() != null
                    && data.getAssignedAnimalUUID().equals(this.animal.m_20148_())
                    && this.level instanceof ServerLevel serverLevel)
            {
                Entity entity = serverLevel.m_8791_(entry.getKey());
                if (entity instanceof LivingEntity livingEntity)
                {
                    return livingEntity;
                }
            }
        }

        return null;
    }
}
