// Plain stand-in of the host's EntityDataSerializer: names the value type of a synced-data key.
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T>
{
    public final String name;

    public EntityDataSerializer(String name)
    {
        this.name = name;
    }
}
