// Plain stand-in of the host's MeleeAttackGoal: chases the mob's target and hits it within reach, with a 20-tick cooldown.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal
{
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followEvenIfNotSeen)
    {
        this.f_25540_ = mob;
        this.speedModifier = speedModifier;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_()
    {
        LivingEntity target = this.f_25540_.m_5448_();
        // Skips the game's path check and its limit of one such test per 20 ticks.
        return target != null && target.m_6084_() && this.f_25540_.m_21573_().m_5624_(target, this.speedModifier);
    }

    @Override
    public boolean m_8045_()
    {
        LivingEntity target = this.f_25540_.m_5448_();
        return target != null && target.m_6084_() && (this.followEvenIfNotSeen || !this.f_25540_.m_21573_().m_26571_());
    }

    @Override
    public void m_8056_()
    {
        this.f_25540_.aggressive = true;
        this.ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_()
    {
        this.f_25540_.aggressive = false;
        this.f_25540_.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_()
    {
        return true;
    }

    @Override
    public void m_8037_()
    {
        LivingEntity target = this.f_25540_.m_5448_();
        if (target == null) return;
        this.f_25540_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSqr = this.f_25540_.m_20280_(target);
        // Re-aims the chase every tick, where the game re-paths only every few ticks and only
        // while the target is in sight.
        if (distSqr > this.m_6639_(target)) this.f_25540_.m_21573_().m_5624_(target, this.speedModifier);
        else this.f_25540_.m_21573_().m_26573_();
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        this.m_6739_(target, distSqr);
    }

    protected void m_6739_(LivingEntity enemy, double distSqr)
    {
        if (distSqr <= this.m_6639_(enemy) && this.ticksUntilNextAttack <= 0) {
            this.m_25563_();
            this.f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            this.f_25540_.m_7327_(enemy);
        }
    }

    /** Squared reach: twice the attacker's width, squared, plus the target's width. */
    protected double m_6639_(LivingEntity enemy)
    {
        double w = this.f_25540_.m_20205_() * 2.0F;
        return w * w + enemy.m_20205_();
    }

    protected void m_25563_()
    {
        this.ticksUntilNextAttack = 20;
    }

    protected int m_25565_()
    {
        return this.ticksUntilNextAttack;
    }
}
