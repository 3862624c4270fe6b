// Plain stand-in of the host's DeferredRegister: entries of one registry that are made and registered when the mod bus fires registration.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T>
{
    private final IForgeRegistry<T> registry;
    private final String modid;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean attached;
    private boolean registered;

    private DeferredRegister(IForgeRegistry<T> registry, String modid)
    {
        this.registry = registry;
        this.modid = modid;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid)
    {
        return new DeferredRegister<>(registry, modid);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier)
    {
        if (this.registered) throw new IllegalStateException("Cannot add " + name + " after registration ran");
        ResourceLocation id = new ResourceLocation(this.modid, name);
        for (RegistryObject<? extends T> existing : this.entries.keySet())
            if (existing.getId().equals(id)) throw new IllegalArgumentException("Duplicate registration " + id);
        RegistryObject<I> object = new RegistryObject<>(id);
        this.entries.put(object, supplier);
        return object;
    }

    /** Attaches to the mod bus: its RegisterEvent for this registry makes and registers every entry. */
    public void register(IEventBus bus)
    {
        if (this.attached) throw new IllegalStateException("Already attached to an event bus");
        this.attached = true;
        bus.addListener(RegisterEvent.class, this::onRegister);
    }

    @SuppressWarnings("unchecked")
    private void onRegister(RegisterEvent event)
    {
        // Registries are matched by identity here; Forge matches the event's registry key.
        if (event.getRegistry() != this.registry || this.registered) return;
        this.registered = true;
        for (Map.Entry<RegistryObject<? extends T>, Supplier<? extends T>> entry : this.entries.entrySet())
        {
            T value = entry.getValue().get();
            if (value == null) throw new NullPointerException("Supplier for " + entry.getKey().getId() + " gave null");
            this.registry.register(entry.getKey().getId(), value);
            ((RegistryObject<T>) entry.getKey()).fill(value);
        }
    }

    /** Plain host getter: the handles of every entry, in order. */
    public List<RegistryObject<? extends T>> getEntries()
    {
        // This is a snapshot, so handles added after this call are missing from it, whereas Forge
        // returns a live read-only view of the entries.
        return Collections.unmodifiableList(new ArrayList<>(this.entries.keySet()));
    }
}
