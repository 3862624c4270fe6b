/*
 * Renders TimberGolemEntity through GeckoLib's GeoEntityRenderer with a new TimberGolemModel, sets
 * f_114477_ to 0.5F and registers TimberGolemItemLayer.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.TimberGolemModel;
import com.quamebex.utilitygolems.entity.TimberGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class TimberGolemRenderer extends GeoEntityRenderer<TimberGolemEntity>
{
    public TimberGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new TimberGolemModel());
        this.f_114477_ = 0.5F;
        // Passing this renderer lets the layer draw the golem's display item on the arm1 bone.
        addRenderLayer(new TimberGolemItemLayer(this));
    }
}
