/*
 * Decides whether a colony citizen holds a combat job, and adds or removes extra AI goals on
 * guards and on tamable animals assigned to them. injectAnimalAI stops and sets aside the animal's
 * follow-owner and follow-parent goals in a weak map keyed by the animal, then adds follow-guard
 * and guard-target goals. removeAnimalAI stops and drops those added goals and puts the stored
 * ones back, so it restores anything only after injectAnimalAI has run for that animal.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.WrappedGoal;

/**
 * Shared helpers for guard identification and runtime AI injection.
 */
final class MinecoloniesGuardAiHelper {

    /** The follow-owner goals set aside while each creature is assigned to a guard. */
    private static final Map<TamableAnimal, List<WrappedGoal>> FOLLOW_OWNER_GOALS = new WeakHashMap<>();

    private MinecoloniesGuardAiHelper() {
    }

    /**
     * Matches substrings of the job's registry key path, so a path such as "knight" returns true;
     * a missing handler, a missing job or any exception gives false.
     */
    static boolean isGuard(final AbstractEntityCitizen citizen) {
        try {
            if (citizen.getCitizenJobHandler() == null
                    || citizen.getCitizenJobHandler().getColonyJob() == null) {
                return false;
            }

            final ResourceLocation jobName = citizen.getCitizenJobHandler().getColonyJob()
                    .getJobRegistryEntry()
                    .getKey();

            final String path = jobName.m_135815_();
            return path.contains("guard")
                    || path.contains("knight")
                    || path.contains("archer")
                    || path.contains("ranger")
                    || path.contains("druid");
        } catch (final Exception ignored) {
            return false;
        }
    }

    static void injectAnimalAI(final TamableAnimal animal) {
        final boolean canFly = MinecoloniesIceAndFireCompat.canFly(animal);
        final Set<WrappedGoal> goals = animal.f_21345_.m_148105_();
        final boolean alreadyInjected = goals.stream()
                .anyMatch(goal -> goal.m_26015_() instanceof FollowGuardGoal);
        // Makes repeat calls do nothing, so the stored list is not overwritten with the empty list
        // left after the first removal.
        if (alreadyInjected) {
            return;
        }

        final List<WrappedGoal> followOwnerGoals = goals.stream().filter(goal -> {
            // Matching is by simple class-name substring, so any goal class whose name contains
            // either word is set aside.
            final String className = goal.m_26015_().getClass().getSimpleName();
            return className.contains("FollowOwner") || className.contains("FollowParent");
        }).toList();
        // Goals are stopped before removal so that a running goal lets go of its flags.
        followOwnerGoals.forEach(WrappedGoal::m_8041_);
        goals.removeAll(followOwnerGoals);
        FOLLOW_OWNER_GOALS.put(animal, followOwnerGoals);

        animal.f_21345_.m_25352_(1, new FollowGuardGoal(animal, 1.0, 10.0f, 2.0f, canFly));
        animal.f_21346_.m_25352_(1, new GuardTargetGoal(animal));
    }

    static void removeAnimalAI(final TamableAnimal animal) {
        // stopped always returns true, so goals are removed by type alone and each one is stopped
        // on the way out.
        animal.f_21345_.m_148105_().removeIf(goal -> (goal.m_26015_() instanceof FollowGuardGoal
                || goal.m_26015_() instanceof GuardTargetGoal) && stopped(goal));
        animal.f_21346_.m_148105_().removeIf(goal -> goal.m_26015_() instanceof GuardTargetGoal && stopped(goal));
        // For an animal that was never injected, the default empty list adds nothing.
        animal.f_21345_.m_148105_().addAll(FOLLOW_OWNER_GOALS.getOrDefault(animal, List.of()));
    }

    /** Stops a goal that is running, so that it lets go of its flags before it leaves its selector. */
    private static boolean stopped(final WrappedGoal goal) {
        goal.m_8041_();
        return true;
    }

    static void injectGuardAI(final AbstractEntityCitizen guard) {
        final boolean hasCombat = guard.f_21345_.m_148105_().stream()
                .anyMatch(goal -> goal.m_26015_() instanceof GuardCombatGoal);
        final boolean hasOverwatch = guard.f_21345_.m_148105_().stream()
                .anyMatch(goal -> goal.m_26015_() instanceof GuardOverwatchGoal);

        // Each goal is added only if absent, so repeat calls do not stack duplicates.
        if (!hasCombat) {
            guard.f_21345_.m_25352_(-1, new GuardCombatGoal(guard));
        }
        if (!hasOverwatch) {
            guard.f_21345_.m_25352_(0, new GuardOverwatchGoal(guard, 1.0));
        }
    }
}
