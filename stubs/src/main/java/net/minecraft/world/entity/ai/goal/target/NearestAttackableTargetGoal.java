// Plain stand-in of the host's NearestAttackableTargetGoal: about once in 10 ticks targets the nearest matching entity in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal
{
    private final Class<T> targetType;
    @Nullable private final Predicate<LivingEntity> selector;
    @Nullable private T found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee)
    {
        this(mob, targetType, mustSee, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, @Nullable Predicate<LivingEntity> selector)
    {
        super(mob, mustSee, false);
        this.targetType = targetType;
        this.selector = selector;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    @Override
    public boolean m_8036_()
    {
        if (this.mob.m_217043_().m_188503_(10) != 0) return false;
        double range = this.followDistance();
        // Searches the full range in every direction and never checks line of sight, where the
        // game limits height to 4 blocks and needs sight.
        this.found = this.mob.m_9236_().m_6443_(this.targetType, this.mob.m_20191_().m_82400_(range),
                e -> e != this.mob && e.m_6084_() && !(e instanceof Player p && (p.m_7500_() || p.m_5833_()))
                        && this.mob.m_20280_(e) <= range * range && (this.selector == null || this.selector.test(e)))
                .stream().min(Comparator.comparingDouble(this.mob::m_20280_)).orElse(null);
        return this.found != null;
    }

    @Override
    public void m_8056_()
    {
        this.mob.m_6710_(this.found);
        super.m_8056_();
    }
}
