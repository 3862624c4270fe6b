// Plain stand-in of the host's DamageType: a named kind of damage (also serves as its own key).
package net.minecraft.world.damagesource;

public final class DamageType
{
    public final String id;

    public DamageType(String id)
    {
        this.id = id;
    }

    @Override
    public String toString()
    {
        return this.id;
    }
}
