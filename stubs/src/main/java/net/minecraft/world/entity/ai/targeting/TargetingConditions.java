// Plain stand-in of the host's TargetingConditions: which entities count for a nearby-entity query.
package net.minecraft.world.entity.ai.targeting;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions
{
    public static TargetingConditions m_148353_()
    {
        return new TargetingConditions();
    }

    /** A target counts when it is alive and is not the asking entity. */
    public boolean test(@Nullable LivingEntity source, LivingEntity target)
    {
        return target.m_6084_() && target != source;
    }
}
