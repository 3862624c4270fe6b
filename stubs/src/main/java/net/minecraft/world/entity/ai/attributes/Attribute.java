// Plain stand-in of the host's Attribute: a named entity stat with a default value.
package net.minecraft.world.entity.ai.attributes;

public class Attribute
{
    public final String id;
    public final double defaultValue;

    public Attribute(String id, double defaultValue)
    {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    @Override
    public String toString()
    {
        return this.id;
    }
}
