/*
 * Renders MudGolemEntity through GeckoLib's GeoEntityRenderer with a new MudGolemModel, sets
 * f_114477_ to 0.7F and attaches MudGolemItemLayer.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.MudGolemModel;
import com.quamebex.utilitygolems.entity.MudGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MudGolemRenderer extends GeoEntityRenderer<MudGolemEntity>
{
    public MudGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new MudGolemModel());
        this.f_114477_ = 0.7F;
        // The layer receives this renderer and draws the golem's display item on its arm1 bone.
        addRenderLayer(new MudGolemItemLayer(this));
    }
}
