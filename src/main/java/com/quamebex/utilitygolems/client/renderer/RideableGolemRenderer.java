/*
 * Renders RideableGolemEntity through GeckoLib's GeoEntityRenderer, giving it a new
 * RideableGolemModel and then setting the inherited f_114477_ field to 0.7F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.RideableGolemModel;
import com.quamebex.utilitygolems.entity.RideableGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RideableGolemRenderer extends GeoEntityRenderer<RideableGolemEntity>
{
    public RideableGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new RideableGolemModel());
        // Set after super so that 0.7F replaces any value from the base constructor.
        this.f_114477_ = 0.7F;
    }
}
