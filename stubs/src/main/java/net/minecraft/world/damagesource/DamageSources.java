// Plain stand-in of the host's DamageSources holder: makes the damage sources of a level.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class DamageSources
{
    public final Level level;

    public DamageSources(Level level)
    {
        this.level = level;
    }

    /**
     * Each call builds a new source, while the game hands back one cached source per plain type.
     */
    public DamageSource m_269264_()
    {
        return new DamageSource(DamageTypes.GENERIC, null, null);
    }

    public DamageSource inFire()
    {
        return new DamageSource(DamageTypes.IN_FIRE, null, null);
    }

    public DamageSource onFire()
    {
        return new DamageSource(DamageTypes.ON_FIRE, null, null);
    }

    public DamageSource lava()
    {
        return new DamageSource(DamageTypes.LAVA, null, null);
    }

    public DamageSource fall()
    {
        return new DamageSource(DamageTypes.f_268739_, null, null);
    }

    public DamageSource mobAttack(LivingEntity mob)
    {
        return new DamageSource(DamageTypes.MOB_ATTACK, mob, mob);
    }

    public DamageSource playerAttack(Player player)
    {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player, player);
    }
}
