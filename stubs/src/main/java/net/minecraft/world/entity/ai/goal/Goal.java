// Plain stand-in of the host's Goal: one behaviour with the controls (flags) it needs, run by a GoalSelector.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal
{
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    public boolean m_8045_()
    {
        return this.m_8036_();
    }

    public void m_8056_()
    {
    }

    public void m_8041_()
    {
    }

    public void m_8037_()
    {
    }

    /** Whether the goal wants m_8037_ every tick; the plain selector ticks every goal every tick anyway. */
    public boolean m_183429_()
    {
        return false;
    }

    /** Tick delays need no adjustment, since goals are ticked every tick. */
    protected int m_183277_(int ticks)
    {
        return ticks;
    }

    public void m_7021_(EnumSet<Flag> flags)
    {
        this.flags.clear();
        this.flags.addAll(flags);
    }

    public EnumSet<Flag> getFlags()
    {
        return this.flags;
    }

    public enum Flag
    {
        MOVE, LOOK, JUMP, TARGET
    }
}
