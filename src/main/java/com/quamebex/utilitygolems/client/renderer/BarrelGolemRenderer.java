/*
 * Renders BarrelGolemEntity through GeckoLib's GeoEntityRenderer, giving it a new BarrelGolemModel
 * and then setting the inherited f_114477_ field to 0.5F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.BarrelGolemModel;
import com.quamebex.utilitygolems.entity.BarrelGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BarrelGolemRenderer extends GeoEntityRenderer<BarrelGolemEntity>
{
    public BarrelGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new BarrelGolemModel());
        // Assigned after super, so this value replaces anything the superclass constructor stored
        // there.
        this.f_114477_ = 0.5F;
    }
}
