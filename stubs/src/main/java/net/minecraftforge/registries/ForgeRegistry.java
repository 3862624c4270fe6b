// Plain stand-in of the host's ForgeRegistry: an IForgeRegistry kept in two insertion-ordered maps.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V>
{
    @Nullable
    private final Supplier<V> defaultValue;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();

    /** defaultValue is asked on each lookup, so the class holding it is initialised (and registers its entries) first. */
    public ForgeRegistry(@Nullable Supplier<V> defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    @Nullable
    private V defaultEntry()
    {
        return this.defaultValue == null ? null : this.defaultValue.get();
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation key)
    {
        V fallback = defaultEntry();
        V value = this.byKey.get(key);
        return value != null ? value : fallback;
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value)
    {
        defaultEntry();
        // An unknown value gives null here, while Forge's defaulted registries give the default
        // entry's id.
        return this.byValue.get(value);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value)
    {
        V old = this.byKey.put(key, value);
        if (old != null && old != value) this.byValue.remove(old);
        this.byValue.put(value, key);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys()
    {
        defaultEntry();
        // These are snapshot copies, whereas Forge returns live read-only views of its maps.
        return Collections.unmodifiableSet(new LinkedHashSet<>(this.byKey.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues()
    {
        defaultEntry();
        return Collections.unmodifiableList(new ArrayList<>(this.byKey.values()));
    }
}
