// Plain stand-in of the host's Pig: a plain farm animal ("minecraft:pig").
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Pig extends Animal
{
    public static final EntityType<Pig> TYPE =
            EntityType.Builder.m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20712_("minecraft:pig");

    public Pig(EntityType<? extends Pig> type, Level level)
    {
        super(type, level);
    }
}
