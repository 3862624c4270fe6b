// Plain stand-in of the host's Skeleton: a plain monster ("minecraft:skeleton").
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

/**
 * Has no bow attack, unlike the host's Skeleton, which shoots arrows.
 */
public class Skeleton extends Monster
{
    public static final EntityType<Skeleton> TYPE =
            EntityType.Builder.m_20704_(Skeleton::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F).m_20712_("minecraft:skeleton");

    public Skeleton(EntityType<? extends Skeleton> type, Level level)
    {
        super(type, level);
    }
}
