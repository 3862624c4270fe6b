// Plain stand-in of the host's EntityRenderer: base of entity renderers, keeps the shadow radius.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRendererProvider.Context context;
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.context = context;
    }

    public float shadowRadius() {
        return f_114477_;
    }
}
