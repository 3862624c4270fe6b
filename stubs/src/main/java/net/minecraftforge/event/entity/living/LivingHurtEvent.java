// Plain stand-in of the host's LivingHurtEvent: a living entity is about to take damage (FORGE bus, cancelable).
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class LivingHurtEvent extends Event
{
    private final LivingEntity entity;
    private final DamageSource source;
    private float amount;

    public LivingHurtEvent(LivingEntity entity, DamageSource source, float amount)
    {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public LivingEntity getEntity()
    {
        return this.entity;
    }

    public DamageSource getSource()
    {
        return this.source;
    }

    @Override
    public boolean isCancelable()
    {
        return true;
    }
}
