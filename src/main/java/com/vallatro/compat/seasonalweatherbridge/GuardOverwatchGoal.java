/*
 * Movement goal that walks a MineColonies citizen guard back to its stored overwatch position
 * while the guard has no target. Each check reads the guard's data from
 * MinecoloniesGuardDataStorage using the guard's m_9236_ and m_20148_ values. The start check
 * caches the position, and the tick method moves toward it or stops navigation once the guard is
 * close.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

final class GuardOverwatchGoal extends Goal
{
    private final AbstractEntityCitizen guard;
    private final PathNavigation navigation;
    private final double speedModifier;
    private int timeToRecalcPath;
    private BlockPos overwatchPos;

    GuardOverwatchGoal(AbstractEntityCitizen guard, double speedModifier)
    {
        this.guard = guard;
        this.navigation = guard.getNavigation();
        this.speedModifier = speedModifier;
        // Declares only the MOVE flag, so goals that use other flags can run alongside this one.
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_()
    {
        MinecoloniesGuardData data = MinecoloniesGuardDataStorage.getOrCreateGuardData(this.guard.m_9236_(), this.guard.m_20148_());
        if (!data.isOverwatchMode() || data.getOverwatchPosition() == null)
        {
            return false;
        }

        if (this.guard.m_5448_() != null)
        {
            return false;
        }

        this.overwatchPos = data.getOverwatchPosition();
        // Measures to the block centre, so overwatchPos (10, 64, 20) becomes (10.5, 64, 20.5), and
        // starts only when m_20275_ exceeds 4.0. The cached overwatchPos is what the tick method
        // reads.
        return this.guard.m_20275_(this.overwatchPos.m_123341_() + 0.5, this.overwatchPos.m_123342_(), this.overwatchPos.m_123343_() + 0.5) > 4.0;
    }

    @Override
    public boolean m_8045_()
    {
        MinecoloniesGuardData data = MinecoloniesGuardDataStorage.getOrCreateGuardData(this.guard.m_9236_(), this.guard.m_20148_());
        // Unlike the start check, this ignores the 4.0 range, so the goal keeps holding the guard
        // at the spot until the mode ends, the position is cleared or a target appears.
        return data.isOverwatchMode() && data.getOverwatchPosition() != null && this.guard.m_5448_() == null;
    }

    @Override
    public void m_8056_()
    {
        // Zero makes the first tick request a path at once.
        this.timeToRecalcPath = 0;
    }

    @Override
    public void m_8041_()
    {
        this.navigation.m_26573_();
    }

    @Override
    public void m_8037_()
    {
        double distance = this.guard.m_20275_(this.overwatchPos.m_123341_() + 0.5, this.overwatchPos.m_123342_(), this.overwatchPos.m_123343_() + 0.5);
        if (distance > 4.0)
        {
            // Re-paths only when the countdown runs out, with m_183277_(10) setting the next
            // interval.
            if (--this.timeToRecalcPath <= 0)
            {
                this.timeToRecalcPath = this.m_183277_(10);
                this.navigation.m_26519_(this.overwatchPos.m_123341_() + 0.5, this.overwatchPos.m_123342_(), this.overwatchPos.m_123343_() + 0.5, this.speedModifier);
            }
        }
        else if (!this.navigation.m_26571_())
        {
            // Within the 4.0 range, any active path is stopped so the guard halts at the spot
            // instead of wandering on.
            this.navigation.m_26573_();
        }
    }
}
