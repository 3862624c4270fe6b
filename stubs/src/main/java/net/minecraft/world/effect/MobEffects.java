// Plain stand-in of the host's MobEffects: the effects the host knows.
package net.minecraft.world.effect;

public class MobEffects
{
    /** Slowness: each level takes 15% off movement speed. */
    public static final MobEffect f_19597_ = new MobEffect("minecraft:slowness");
    /** Weakness: each level takes 4 off melee damage. */
    public static final MobEffect f_19613_ = new MobEffect("minecraft:weakness");
}
