/*
 * Renders the blue ice golem with GeckoLib's geo entity renderer, supplying the BlueIceGolemModel.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.BlueIceGolemModel;
import com.quamebex.utilitygolems.entity.BlueIceGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BlueIceGolemRenderer extends GeoEntityRenderer<BlueIceGolemEntity>
{
    public BlueIceGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        // Each renderer built from a provider context gets its own model instance.
        super(renderManager, new BlueIceGolemModel());
        // 0.7F, as for the other golems of its 1.4 width (Mud, Rideable).
        this.f_114477_ = 0.7F;
    }
}
