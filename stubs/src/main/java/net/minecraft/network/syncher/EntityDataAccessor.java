// Plain stand-in of the host's EntityDataAccessor: the key of one synced value (compared by identity).
package net.minecraft.network.syncher;

public final class EntityDataAccessor<T>
{
    public final int id;
    public final EntityDataSerializer<T> serializer;

    public EntityDataAccessor(int id, EntityDataSerializer<T> serializer)
    {
        this.id = id;
        this.serializer = serializer;
    }

    @Override
    public String toString()
    {
        return "EntityDataAccessor#" + this.id + "(" + this.serializer.name + ")";
    }
}
