// Plain stand-in of the host's FMLJavaModLoadingContext: gives the mod under construction its mod event bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext
{
    private static FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    public FMLJavaModLoadingContext(IEventBus modEventBus)
    {
        this.modEventBus = modEventBus;
    }

    public static FMLJavaModLoadingContext get()
    {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    /** Plain host member: the loader makes a context current while it loads a mod. */
    public static void setCurrent(FMLJavaModLoadingContext context)
    {
        current = context;
    }

    public IEventBus getModEventBus()
    {
        return this.modEventBus;
    }
}
