// Plain stand-in of the host's FMLCommonSetupEvent: mod-bus setup event on both sides.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent
{
}
