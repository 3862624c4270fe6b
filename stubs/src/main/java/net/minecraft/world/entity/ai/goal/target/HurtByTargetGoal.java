// Plain stand-in of the host's HurtByTargetGoal: targets whoever last hurt the mob (unless of an ignored class).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal
{
    private final Class<?>[] toIgnore;
    private int seenHurtCount;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnore)
    {
        super(mob, true, false);
        this.toIgnore = toIgnore;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_()
    {
        LivingEntity attacker = this.mob.m_21188_();
        if (attacker == null || !attacker.m_6084_() || this.mob.hurtByCount == this.seenHurtCount) return false;
        for (Class<?> ignored : this.toIgnore) if (ignored.isInstance(attacker)) return false;
        return true;
    }

    @Override
    public void m_8056_()
    {
        // Has no option to alert nearby mobs of the same type, which the game's goal offers.
        this.mob.m_6710_(this.mob.m_21188_());
        this.seenHurtCount = this.mob.hurtByCount;
        super.m_8056_();
    }
}
