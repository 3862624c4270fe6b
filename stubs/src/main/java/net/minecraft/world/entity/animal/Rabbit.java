// Plain stand-in of the host's Rabbit: a plain farm animal ("minecraft:rabbit").
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Rabbit extends Animal
{
    public static final EntityType<Rabbit> TYPE =
            EntityType.Builder.m_20704_(Rabbit::new, MobCategory.CREATURE).m_20699_(0.4F, 0.5F).m_20712_("minecraft:rabbit");

    public Rabbit(EntityType<? extends Rabbit> type, Level level)
    {
        super(type, level);
    }
}
