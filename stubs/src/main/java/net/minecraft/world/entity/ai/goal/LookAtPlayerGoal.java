// Plain stand-in of the host's LookAtPlayerGoal: now and then looks at the nearest entity of a class within range.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal
{
    private final Mob mob;
    private final Class<? extends LivingEntity> lookAtType;
    private final float range;
    @Nullable private LivingEntity lookAt;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float range)
    {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.range = range;
        this.m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_()
    {
        // Ignores the mob's own attack target, which the game looks at first when one is set.
        if (this.mob.m_217043_().m_188501_() >= 0.02F) return false;
        List<? extends LivingEntity> found = this.mob.m_9236_().m_6443_(this.lookAtType,
                this.mob.m_20191_().m_82400_(this.range), e -> e != this.mob && e.m_6084_());
        this.lookAt = found.stream().filter(e -> this.mob.m_20280_(e) <= this.range * this.range)
                .min(Comparator.comparingDouble(this.mob::m_20280_)).orElse(null);
        return this.lookAt != null;
    }

    @Override
    public boolean m_8045_()
    {
        return this.lookAt != null && this.lookAt.m_6084_() && this.lookTime > 0
                && this.mob.m_20280_(this.lookAt) <= this.range * this.range;
    }

    @Override
    public void m_8056_()
    {
        this.lookTime = 40 + this.mob.m_217043_().m_188503_(40);
    }

    @Override
    public void m_8041_()
    {
        this.lookAt = null;
    }

    @Override
    public void m_8037_()
    {
        this.mob.m_21563_().m_24960_(this.lookAt, 10.0F, this.mob.m_8132_());
        this.lookTime--;
    }
}
