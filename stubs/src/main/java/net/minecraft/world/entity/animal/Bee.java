// Plain stand-in of the host's Bee: a flying animal; nectar and anger flags are false for an ordinary bee.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;

public class Bee extends Animal
{
    public static final EntityType<Bee> TYPE =
            EntityType.Builder.m_20704_(Bee::new, MobCategory.CREATURE).m_20699_(0.7F, 0.6F).m_20712_("minecraft:bee");

    public boolean hasNectar;
    public boolean angry;

    public Bee(EntityType<? extends Bee> type, Level level)
    {
        super(type, level);
    }

    public boolean m_27856_()
    {
        return this.hasNectar;
    }

    public boolean m_21660_()
    {
        return this.angry;
    }
}
