// Plain stand-in of the host's EntityRenderersEvent: client mod-bus events about entity renderers.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event
{
    /** Keeps one renderer provider per entity type; a later one replaces the earlier. */
    public static class RegisterRenderers extends EntityRenderersEvent
    {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new LinkedHashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider)
        {
            this.providers.put(entityType, provider);
        }

        /** Plain host getter: every type and its provider, in registration order. */
        public Map<EntityType<?>, EntityRendererProvider<?>> getProviders()
        {
            return Collections.unmodifiableMap(this.providers);
        }
    }
}
