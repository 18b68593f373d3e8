// Stand-in for Minecraft's GoalSelector: stops goals that can't continue, starts those that can be used, ticks the running ones.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        return availableGoals;
    }

    public void tick() {
        List<WrappedGoal> goals = availableGoals.stream().sorted(Comparator.comparingInt(goal -> goal.priority)).toList();
        for (WrappedGoal goal : goals) {
            if (goal.running && !goal.m_26015_().m_8045_()) {
                goal.running = false;
                goal.m_26015_().m_8041_();
            }
        }
        // No control flags are checked, so every goal that can be used starts, even two that want
        // the same flag; in Minecraft a higher-priority goal holding a flag blocks or stops lower
        // ones.
        for (WrappedGoal goal : goals) {
            if (!goal.running && goal.m_26015_().m_8036_()) {
                goal.running = true;
                goal.m_26015_().m_8056_();
            }
        }
        for (WrappedGoal goal : goals) {
            if (goal.running) {
                goal.m_26015_().m_8037_();
            }
        }
    }
}
