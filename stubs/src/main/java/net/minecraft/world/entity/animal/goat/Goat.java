// Plain stand-in of the host's Goat: a plain farm animal ("minecraft:goat").
package net.minecraft.world.entity.animal.goat;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/**
 * Lacks the host Goat's horns, screaming variant and ramming.
 */
public class Goat extends Animal
{
    public static final EntityType<Goat> TYPE =
            EntityType.Builder.m_20704_(Goat::new, MobCategory.CREATURE).m_20699_(0.9F, 1.3F).m_20712_("minecraft:goat");

    public Goat(EntityType<? extends Goat> type, Level level)
    {
        super(type, level);
    }
}
