// Plain stand-in of the host's DamageTypes: the damage kinds the host deals.
package net.minecraft.world.damagesource;

public class DamageTypes
{
    /** Falling damage (the Hay golem ignores it). */
    public static final DamageType f_268739_ = new DamageType("minecraft:fall");
    public static final DamageType IN_FIRE = new DamageType("minecraft:in_fire");
    public static final DamageType ON_FIRE = new DamageType("minecraft:on_fire");
    public static final DamageType LAVA = new DamageType("minecraft:lava");
    public static final DamageType MOB_ATTACK = new DamageType("minecraft:mob_attack");
    public static final DamageType PLAYER_ATTACK = new DamageType("minecraft:player_attack");
    public static final DamageType GENERIC = new DamageType("minecraft:generic");
}
