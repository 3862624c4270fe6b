/*
 * Renders CobblestoneGolemEntity through GeckoLib's GeoEntityRenderer, building it with a new
 * CobblestoneGolemModel and then setting the inherited f_114477_ field to 0.5F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.CobblestoneGolemModel;
import com.quamebex.utilitygolems.entity.CobblestoneGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CobblestoneGolemRenderer extends GeoEntityRenderer<CobblestoneGolemEntity>
{
    public CobblestoneGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new CobblestoneGolemModel());
        // Placed after super, so 0.5F replaces any value assigned during base construction.
        this.f_114477_ = 0.5F;
    }
}
