// Stand-in for Minecraft's WrappedGoal: a goal with its priority, running or not.
package net.minecraft.world.entity.ai.goal;

public class WrappedGoal {
    final int priority;
    private final Goal goal;
    boolean running;

    WrappedGoal(int priority, Goal goal) {
        this.priority = priority;
        this.goal = goal;
    }

    /** getGoal */
    public Goal m_26015_() {
        return goal;
    }

    /** stop: stops the goal if it is running. */
    public void m_8041_() {
        if (running) {
            running = false;
            goal.m_8041_();
        }
    }
}
