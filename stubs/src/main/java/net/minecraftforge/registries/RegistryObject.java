// Plain stand-in of the host's RegistryObject: a handle filled with its entry when registration runs.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T>
{
    private final ResourceLocation id;
    @Nullable
    private T value;

    RegistryObject(ResourceLocation id)
    {
        this.id = id;
    }

    /** The registered entry; it exists only after registration has run. */
    @Override
    public T get()
    {
        if (this.value == null) throw new NullPointerException("Registry object not present: " + this.id);
        return this.value;
    }

    public boolean isPresent()
    {
        return this.value != null;
    }

    public ResourceLocation getId()
    {
        return this.id;
    }

    void fill(T value)
    {
        this.value = value;
    }
}
