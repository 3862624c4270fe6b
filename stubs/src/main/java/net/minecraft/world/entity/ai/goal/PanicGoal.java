// Plain stand-in of the host's PanicGoal: when hurt or burning, runs to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal
{
    protected final PathfinderMob f_25684_;
    protected final double speedModifier;
    @Nullable protected Vec3 fleeTo;

    public PanicGoal(PathfinderMob mob, double speedModifier)
    {
        this.f_25684_ = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    protected boolean m_202729_()
    {
        // The game also panics while the mob is freezing.
        return this.f_25684_.m_21188_() != null || this.f_25684_.m_6060_();
    }

    @Override
    public boolean m_8036_()
    {
        if (!this.m_202729_()) return false;
        // The game first looks for nearby water when the mob is burning.
        this.fleeTo = DefaultRandomPos.m_148403_(this.f_25684_, 5, 4);
        return this.fleeTo != null;
    }

    @Override
    public void m_8056_()
    {
        this.f_25684_.m_21573_().m_26519_(this.fleeTo.f_82479_, this.fleeTo.f_82480_, this.fleeTo.f_82481_, this.speedModifier);
    }

    @Override
    public boolean m_8045_()
    {
        return !this.f_25684_.m_21573_().m_26571_();
    }
}
