// Plain stand-in of the host's Cow: a plain farm animal ("minecraft:cow").
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Cow extends Animal
{
    public static final EntityType<Cow> TYPE =
            EntityType.Builder.m_20704_(Cow::new, MobCategory.CREATURE).m_20699_(0.9F, 1.4F).m_20712_("minecraft:cow");

    public Cow(EntityType<? extends Cow> type, Level level)
    {
        super(type, level);
    }
}
