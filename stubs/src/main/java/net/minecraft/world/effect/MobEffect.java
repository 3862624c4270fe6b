// Plain stand-in of the host's MobEffect: a named status effect.
package net.minecraft.world.effect;

public class MobEffect
{
    public final String id;

    public MobEffect(String id)
    {
        this.id = id;
    }

    @Override
    public String toString()
    {
        return this.id;
    }
}
