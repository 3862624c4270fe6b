// Plain stand-in of the host's WaterAvoidingRandomStrollGoal: about once every 120 ticks walks to a random dry spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends Goal
{
    protected final PathfinderMob mob;
    protected final double speedModifier;
    @Nullable private Vec3 wanted;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speedModifier)
    {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_()
    {
        if (this.mob.m_20160_() || this.mob.m_217043_().m_188503_(120) != 0) return false;
        // Picks the same way in or out of water, while the game, for a mob in water, looks up to
        // 15 blocks away for land.
        this.wanted = DefaultRandomPos.m_148403_(this.mob, 10, 7);
        return this.wanted != null;
    }

    @Override
    public boolean m_8045_()
    {
        return !this.mob.m_21573_().m_26571_() && !this.mob.m_20160_();
    }

    @Override
    public void m_8056_()
    {
        this.mob.m_21573_().m_26519_(this.wanted.f_82479_, this.wanted.f_82480_, this.wanted.f_82481_, this.speedModifier);
    }

    @Override
    public void m_8041_()
    {
        this.mob.m_21573_().m_26573_();
    }
}
