/*
 * Renders MagmaGolemEntity through GeckoLib's GeoEntityRenderer, supplying a new MagmaGolemModel
 * and then setting the inherited f_114477_ field to 0.4F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.MagmaGolemModel;
import com.quamebex.utilitygolems.entity.MagmaGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MagmaGolemRenderer extends GeoEntityRenderer<MagmaGolemEntity>
{
    public MagmaGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        // A new MagmaGolemModel is created on every construction, so separate renderer instances
        // never share one model object.
        super(renderManager, new MagmaGolemModel());
        // The 0.4F assignment must come after super.
        this.f_114477_ = 0.4F;
    }
}
