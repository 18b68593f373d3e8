// Stand-in for Minecraft's Goal: a piece of mob AI.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();

    /** canContinueToUse */
    public boolean m_8045_() {
        return m_8036_();
    }

    /** start */
    public void m_8056_() {
    }

    /** stop */
    public void m_8041_() {
    }

    /** tick */
    public void m_8037_() {
    }

    /** setFlags */
    public void m_7021_(EnumSet<Flag> flags) {
        this.flags = EnumSet.copyOf(flags);
    }

    /** adjustedTickDelay: goals tick every tick here. */
    protected int m_183277_(int ticks) {
        return ticks;
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
