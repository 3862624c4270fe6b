// Plain stand-in of the host's EntityAttributeCreationEvent: mod-bus event that gives entity types their default attributes.
package net.minecraftforge.event.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event
{
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> entityType, AttributeSupplier attributes)
    {
        if (this.attributes.containsKey(entityType)) throw new IllegalStateException("Attributes given twice for " + entityType);
        this.attributes.put(entityType, attributes);
        // Unlike Forge, whose event only fills its map, this stub sets the type's defaults here.
        entityType.setDefaultAttributes(attributes);
    }
}
