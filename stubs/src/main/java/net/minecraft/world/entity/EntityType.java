// Plain stand-in of the host's EntityType: makes entities of one kind and holds their size, flags and default attributes.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

/**
 * Holds one entity kind's factory, size, tracking range, fire immunity and default attributes,
 * which the Builder collects. Unlike the game, default attributes are stored on the type itself.
 */
public class EntityType<T extends Entity>
{
    public final EntityFactory<T> factory;
    public final MobCategory category;
    public final String id;
    public final float width;
    public final float height;
    public final int trackingRange;
    public final boolean fireImmune;
    @Nullable private AttributeSupplier defaultAttributes;

    public EntityType(EntityFactory<T> factory, MobCategory category, String id, float width, float height,
                      int trackingRange, boolean fireImmune)
    {
        this.factory = factory;
        this.category = category;
        this.id = id;
        this.width = width;
        this.height = height;
        this.trackingRange = trackingRange;
        this.fireImmune = fireImmune;
    }

    @Nullable
    public T m_20615_(Level level)
    {
        // Always calls the factory, unlike the game, which gives null when the type's feature
        // flags are not enabled in the level.
        return this.factory.create(this, level);
    }

    @Nullable
    public AttributeSupplier getDefaultAttributes()
    {
        return this.defaultAttributes;
    }

    public void setDefaultAttributes(AttributeSupplier attributes)
    {
        this.defaultAttributes = attributes;
    }

    @Override
    public String toString()
    {
        return "EntityType(" + this.id + ")";
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity>
    {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity>
    {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int trackingRange = 5;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category)
        {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category)
        {
            return new Builder<>(factory, category);
        }

        public Builder<T> m_20699_(float width, float height)
        {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range)
        {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> m_20719_()
        {
            this.fireImmune = true;
            return this;
        }

        public EntityType<T> m_20712_(String id)
        {
            return new EntityType<>(this.factory, this.category, id, this.width, this.height, this.trackingRange, this.fireImmune);
        }
    }
}
