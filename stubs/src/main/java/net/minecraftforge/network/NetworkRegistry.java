// Plain stand-in of the host's NetworkRegistry: makes network channels and keeps every one made.
package net.minecraftforge.network;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry
{
    private static final List<SimpleChannel> CHANNELS = new CopyOnWriteArrayList<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions)
    {
        for (SimpleChannel channel : CHANNELS)
            if (channel.getName().equals(name)) throw new IllegalStateException("Channel " + name + " already exists");
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.add(channel);
        return channel;
    }

    /** Plain host getter: every channel made so far, in order. */
    public static List<SimpleChannel> getChannels()
    {
        return Collections.unmodifiableList(CHANNELS);
    }
}
