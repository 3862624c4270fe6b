// Plain stand-in of the host's FMLClientSetupEvent: mod-bus setup event on the client only.
package net.minecraftforge.fml.event.lifecycle;

public class FMLClientSetupEvent extends ParallelDispatchEvent
{
}
