// Plain stand-in of the host's @Mod: marks the mod's main class; EventBusSubscriber marks classes the loader registers on a bus.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod
{
    /** The mod id. */
    String value();

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber
    {
        /** The dists the class is registered on; all of them by default. */
        Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };

        String modid() default "";

        Bus bus() default Bus.FORGE;

        enum Bus
        {
            /** The game bus, MinecraftForge.EVENT_BUS. */
            FORGE,
            /** The mod's own bus. */
            MOD
        }
    }
}
