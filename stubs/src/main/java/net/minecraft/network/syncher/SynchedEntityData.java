// Plain stand-in of the host's SynchedEntityData: an entity's synced values kept in a map by key.
package net.minecraft.network.syncher;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData
{
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new LinkedHashMap<>();

    public SynchedEntityData(Entity entity)
    {
        this.entity = entity;
    }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer)
    {
        // Uses one counter for all classes and ignores the owner, while the game numbers keys per
        // entity class.
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value)
    {
        if (this.values.containsKey(key)) {
            throw new IllegalArgumentException("Duplicate synced data " + key + " on " + this.entity.getClass().getName());
        }
        this.values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key)
    {
        if (!this.values.containsKey(key)) {
            throw new IllegalArgumentException("Undefined synced data " + key + " on " + this.entity.getClass().getName());
        }
        return (T) this.values.get(key);
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value)
    {
        m_135370_(key);
        // Marks nothing dirty and calls no entity hook, unlike the game.
        this.values.put(key, value);
    }
}
