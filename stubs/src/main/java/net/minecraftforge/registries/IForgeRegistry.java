// Plain stand-in of the host's IForgeRegistry: ids to entries of one kind, both ways.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V>
{
    /** The entry with this id; for an unknown id the registry's default entry (null when it has none). */
    @Nullable
    V getValue(ResourceLocation key);

    @Nullable
    ResourceLocation getKey(V value);

    /** Host registration: adds (or replaces) the entry under this id. */
    void register(ResourceLocation key, V value);

    Set<ResourceLocation> getKeys();

    Collection<V> getValues();
}
