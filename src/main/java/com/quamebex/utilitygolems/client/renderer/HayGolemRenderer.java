/*
 * Renders HayGolemEntity through GeckoLib's GeoEntityRenderer with a new HayGolemModel, sets
 * f_114477_ to 0.4F and attaches HayGolemItemLayer.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.HayGolemModel;
import com.quamebex.utilitygolems.entity.HayGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HayGolemRenderer extends GeoEntityRenderer<HayGolemEntity>
{
    public HayGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new HayGolemModel());
        this.f_114477_ = 0.4F;
        // The layer gets this renderer and draws the golem's display item on its head bone.
        addRenderLayer(new HayGolemItemLayer(this));
    }
}
