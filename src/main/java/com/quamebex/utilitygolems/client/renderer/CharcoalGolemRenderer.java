/*
 * Renders CharcoalGolemEntity through GeckoLib's GeoEntityRenderer, supplying a new
 * CharcoalGolemModel and afterwards setting the inherited f_114477_ field to 0.5F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.CharcoalGolemModel;
import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CharcoalGolemRenderer extends GeoEntityRenderer<CharcoalGolemEntity>
{
    public CharcoalGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new CharcoalGolemModel());
        // Must stay after super so the base constructor cannot overwrite 0.5F.
        this.f_114477_ = 0.5F;
    }
}
