/*
 * Lets a guard entity pick the nearest live Monster within 32.0 of its bounding box, chase it and
 * hit it for 5.0 damage. m_8036_ picks the target, m_8056_ hands it to m_6710_ and resets the
 * cooldown, and m_8037_ moves, looks and attacks on each call. m_8041_ clears the target and stops
 * navigation.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Monster;

final class GuardCombatGoal extends Goal
{
    private final AbstractEntityCitizen guard;
    private LivingEntity target;
    private int attackCooldown;

    GuardCombatGoal(AbstractEntityCitizen guard)
    {
        this.guard = guard;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
    }

    @Override
    public boolean m_8036_()
    {
        this.target = this.findNearbyHostile();
        return this.target != null && this.target.m_6084_();
    }

    @Override
    public boolean m_8045_()
    {
        // The target chosen in m_8036_ is kept for the whole run; a closer monster never replaces
        // it, and only death or m_20280_ passing 1024.0 ends the goal.
        return this.target != null && this.target.m_6084_() && this.guard.m_20280_(this.target) <= 1024.0D;
    }

    @Override
    public void m_8056_()
    {
        this.attackCooldown = 0;
        this.guard.m_6710_(this.target);
    }

    @Override
    public void m_8041_()
    {
        this.guard.m_6710_(null);
        this.guard.getNavigation().m_26573_();
    }

    @Override
    public void m_8037_()
    {
        if (this.target == null || !this.target.m_6084_())
        {
            return;
        }

        double distance = this.guard.m_20280_(this.target);
        // Above 4.0 the guard paths toward the target, and at 4.0 or less it stops moving but
        // keeps facing it.
        if (distance > 4.0D)
        {
            this.guard.getNavigation().m_5624_(this.target, 1.0D);
        }
        else
        {
            this.guard.getNavigation().m_26573_();
        }

        this.guard.m_21563_().m_24960_(this.target, 30.0F, 30.0F);

        // Attacks need a value below 9.0, so between 4.0 and 9.0 the guard can strike while still
        // closing in. The counter is reset to 20 after each attempt, hit or miss, allowing at most
        // one attempt per 20 calls.
        if (--this.attackCooldown <= 0 && distance < 9.0D)
        {
            this.attackTarget();
            this.attackCooldown = 20;
        }
    }

    private void attackTarget()
    {
        if (this.target == null)
        {
            return;
        }

        DamageSource damageSource = this.guard.m_269291_().m_269333_(this.guard);
        // The swing via m_6674_ plays only when m_6469_ returns true for the 5.0 damage.
        if (this.target.m_6469_(damageSource, 5.0F))
        {
            this.guard.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    private LivingEntity findNearbyHostile()
    {
        // m_82400_ widens the bounding box by 32.0, and the filter keeps only monsters passing
        // m_6084_; the smallest m_20280_ wins, or null when the list is empty.
        List<Monster> hostiles = this.guard.m_9236_().m_6443_(
                Monster.class,
                this.guard.m_20191_().m_82400_(32.0D),
                monster -> monster.m_6084_()
        );

        return hostiles.stream()
                .min(Comparator.comparingDouble(this.guard::m_20280_))
                .orElse(null);
    }
}
