// Plain stand-in of the host's TagKey: a named tag that holds its members as a set.
package net.minecraft.tags;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class TagKey<T>
{
    private final ResourceLocation location;
    private final Set<T> values;

    public TagKey(ResourceLocation location, Collection<? extends T> values)
    {
        this.location = location;
        this.values = new LinkedHashSet<>(values);
    }

    public ResourceLocation location()
    {
        return this.location;
    }

    public boolean contains(T value)
    {
        return this.values.contains(value);
    }

    public Set<T> values()
    {
        return this.values;
    }
}
