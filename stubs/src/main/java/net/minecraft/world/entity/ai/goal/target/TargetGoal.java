// Plain stand-in of the host's TargetGoal: keeps the mob's target while it lives and stays within follow range; clears it on stop.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal
{
    protected final Mob mob;
    protected final boolean mustSee;
    protected final boolean mustReach;
    @Nullable protected LivingEntity targetMob;

    protected TargetGoal(Mob mob, boolean mustSee, boolean mustReach)
    {
        this.mob = mob;
        this.mustSee = mustSee;
        this.mustReach = mustReach;
    }

    protected double followDistance()
    {
        return this.mob.getAttributeValue(Attributes.FOLLOW_RANGE);
    }

    @Override
    public boolean m_8045_()
    {
        // Ends only on death or distance; the game also ends on a shared team, a long loss of
        // sight under mustSee, and invulnerable players.
        LivingEntity target = this.mob.m_5448_() != null ? this.mob.m_5448_() : this.targetMob;
        if (target == null || !target.m_6084_()) return false;
        double range = this.followDistance();
        if (this.mob.m_20280_(target) > range * range) return false;
        this.mob.m_6710_(target);
        return true;
    }

    @Override
    public void m_8056_()
    {
        this.targetMob = this.mob.m_5448_();
    }

    @Override
    public void m_8041_()
    {
        this.mob.m_6710_(null);
        this.targetMob = null;
    }
}
