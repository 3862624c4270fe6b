// Plain stand-in of the host's DamageTypeTags: damage-type tags as sets of damage types.
package net.minecraft.tags;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public class DamageTypeTags
{
    /** Fire damage: standing in fire, burning, lava. */
    public static final TagKey<DamageType> f_268745_ = new TagKey<>(new ResourceLocation("minecraft:is_fire"),
            List.of(DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA));
}
