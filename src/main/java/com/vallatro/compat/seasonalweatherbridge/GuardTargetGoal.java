/*
 * Makes a tamed animal take over the target of the guard entity that MinecoloniesGuardDataStorage
 * assigns to it. m_8036_ finds the guard and reads its target from m_21214_, or from m_5448_ if
 * that is null and the guard is a Mob. It stores the target in the inherited f_26137_ when the
 * target is alive and m_20280_ from the animal is at most 1024.0. m_8045_ repeats the lookup on
 * every call and stops when the guard changes or the target dies or drifts too far. m_8056_ and
 * m_8041_ set and clear the target through m_6710_ before deferring to TargetGoal.
 */
package com.vallatro.compat.seasonalweatherbridge;

import java.util.EnumSet;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.level.Level;

final class GuardTargetGoal extends TargetGoal
{
    private final TamableAnimal animal;
    private final Level level;
    private LivingEntity guard;

    GuardTargetGoal(TamableAnimal animal)
    {
        super(animal, false);
        this.animal = animal;
        this.level = animal.m_9236_();
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_()
    {
        this.guard = this.findAssignedGuard();
        if (this.guard == null)
        {
            return false;
        }

        LivingEntity target = this.guard.m_21214_();
        if (target == null && this.guard instanceof Mob mob)
        {
            target = mob.m_5448_();
        }

        if (target != null && target.m_6084_() && this.animal.m_20280_(target) <= 1024.0D)
        {
            this.f_26137_ = target;
            return true;
        }

        return false;
    }

    @Override
    public boolean m_8045_()
    {
        if (this.guard == null)
        {
            return false;
        }

        LivingEntity assignedGuard = this.findAssignedGuard();
        // Identity comparison: a reassignment to another entity, or a lookup that finds nothing,
        // ends the goal even if the old guard still exists.
        if (assignedGuard != this.guard)
        {
            return false;
        }

        // The guard's target is reread here rather than f_26137_, so if the guard switches targets
        // the checks follow the new one while f_26137_ is left unchanged.
        LivingEntity currentTarget = this.guard.m_21214_();
        if (currentTarget == null && this.guard instanceof Mob mob)
        {
            currentTarget = mob.m_5448_();
        }

        if (currentTarget == null || !currentTarget.m_6084_())
        {
            return false;
        }

        double guardTargetDistance = this.guard.m_20280_(currentTarget);
        // Two limits apply: 1536.0 from the guard and 1024.0 from the animal, both on the m_20280_
        // scale; exceeding either one stops the goal.
        if (guardTargetDistance > 1536.0D)
        {
            return false;
        }

        double animalTargetDistance = this.animal.m_20280_(currentTarget);
        if (animalTargetDistance > 1024.0D)
        {
            return false;
        }

        return true;
    }

    @Override
    public void m_8056_()
    {
        this.f_26135_.m_6710_(this.f_26137_);
        super.m_8056_();
    }

    @Override
    public void m_8041_()
    {
        // Dropping the cached guard makes the next m_8036_ perform a fresh storage lookup instead
        // of reusing a stale entity.
        this.f_26135_.m_6710_(null);
        this.guard = null;
        super.m_8041_();
    }

    private LivingEntity findAssignedGuard()
    {
        // This is the same lookup as in FollowGuardGoal: it takes the first entry whose assigned
        // animal UUID matches m_20148_ and whose key resolves on a ServerLevel to a LivingEntity,
        // and returns null otherwise.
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
