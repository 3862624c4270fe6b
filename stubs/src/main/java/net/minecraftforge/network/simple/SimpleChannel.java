// Plain stand-in of the host's SimpleChannel: a named network channel with its protocol version checks.
package net.minecraftforge.network.simple;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;

public class SimpleChannel
{
    private final ResourceLocation name;
    private final String protocolVersion;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;

    public SimpleChannel(ResourceLocation name, String protocolVersion, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions)
    {
        this.name = name;
        this.protocolVersion = protocolVersion;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public ResourceLocation getName()
    {
        return this.name;
    }

    public String getProtocolVersion()
    {
        return this.protocolVersion;
    }

    /** Whether a client reporting this version may join. */
    public boolean acceptsClientVersion(String version)
    {
        return this.clientAcceptedVersions.test(version);
    }

    /** Whether a server reporting this version may be joined. */
    public boolean acceptsServerVersion(String version)
    {
        return this.serverAcceptedVersions.test(version);
    }
}
