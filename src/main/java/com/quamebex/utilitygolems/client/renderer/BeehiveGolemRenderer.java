/*
 * Renders BeehiveGolemEntity through GeckoLib's GeoEntityRenderer, pairing it with a fresh
 * BeehiveGolemModel and then overriding the inherited f_114477_ field with 0.5F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.BeehiveGolemModel;
import com.quamebex.utilitygolems.entity.BeehiveGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BeehiveGolemRenderer extends GeoEntityRenderer<BeehiveGolemEntity>
{
    public BeehiveGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new BeehiveGolemModel());
        // Runs after super, so 0.5F wins over any value set during superclass construction.
        this.f_114477_ = 0.5F;
    }
}
