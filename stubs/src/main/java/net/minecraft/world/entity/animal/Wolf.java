// Plain stand-in of the host's Wolf: a wolf ("minecraft:wolf"), an animal others may target.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Wolf extends Animal
{
    public static final EntityType<Wolf> TYPE =
            EntityType.Builder.m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F).m_20712_("minecraft:wolf");

    public Wolf(EntityType<? extends Wolf> type, Level level)
    {
        super(type, level);
    }
}
