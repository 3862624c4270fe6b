/*
 * Creates the mod's single network channel, named main under the utilitygolems namespace, and logs
 * a line when register is called.
 */
package com.quamebex.utilitygolems.network;

import com.quamebex.utilitygolems.UtilityGolems;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler
{
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks compare the other side's version string with PROTOCOL_VERSION
     * exactly, so any change to it makes the two sides incompatible.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("utilitygolems", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static int packetId = 0;

    public static void register()
    {
        UtilityGolems.LOGGER.info("Network handler registered");
    }
}
