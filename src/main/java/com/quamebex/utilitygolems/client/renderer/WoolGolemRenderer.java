/*
 * Renders WoolGolemEntity through GeckoLib's GeoEntityRenderer, supplying a new WoolGolemModel and
 * then setting the inherited f_114477_ field to 0.3F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.WoolGolemModel;
import com.quamebex.utilitygolems.entity.WoolGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WoolGolemRenderer extends GeoEntityRenderer<WoolGolemEntity>
{
    public WoolGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new WoolGolemModel());
        // Follows super, so 0.3F overrides any value the base constructor stored.
        this.f_114477_ = 0.3F;
    }
}
