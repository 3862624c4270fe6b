// Plain stand-in of the host's Property: a named block-state property with its allowed values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T extends Comparable<T>>
{
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values)
    {
        this.name = name;
        this.values = List.copyOf(values);
    }

    public String m_61708_()
    {
        return this.name;
    }

    public Collection<T> m_6908_()
    {
        return this.values;
    }

    /** The value a block's default state starts with: the first allowed one. */
    public T defaultValue()
    {
        return this.values.get(0);
    }

    @Override
    public String toString()
    {
        return this.name;
    }
}
