// Plain stand-in of the host's Chicken: a plain farm animal ("minecraft:chicken").
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Chicken extends Animal
{
    public static final EntityType<Chicken> TYPE =
            EntityType.Builder.m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F).m_20712_("minecraft:chicken");

    public Chicken(EntityType<? extends Chicken> type, Level level)
    {
        super(type, level);
    }
}
