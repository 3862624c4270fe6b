// Plain stand-in of the host's RegisterEvent: mod-bus event, fired once per registry, in which entries are added to it.
package net.minecraftforge.registries;

import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event
{
    private final IForgeRegistry<?> registry;

    public RegisterEvent(IForgeRegistry<?> registry)
    {
        this.registry = registry;
    }

    public IForgeRegistry<?> getRegistry()
    {
        return this.registry;
    }
}
