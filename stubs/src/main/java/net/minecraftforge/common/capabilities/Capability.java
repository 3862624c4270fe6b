// Plain stand-in of the host's Capability: a named key for something an entity or block entity can offer.
package net.minecraftforge.common.capabilities;

public class Capability<T>
{
    private final String name;

    public Capability(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return this.name;
    }

    @Override
    public String toString()
    {
        return "Capability[" + this.name + "]";
    }
}
