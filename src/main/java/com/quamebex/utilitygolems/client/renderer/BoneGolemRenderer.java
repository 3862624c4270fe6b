/*
 * Renders BoneGolemEntity through GeckoLib's GeoEntityRenderer, handing it a new BoneGolemModel
 * and then setting the inherited f_114477_ field to 0.5F.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.quamebex.utilitygolems.client.model.BoneGolemModel;
import com.quamebex.utilitygolems.entity.BoneGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BoneGolemRenderer extends GeoEntityRenderer<BoneGolemEntity>
{
    public BoneGolemRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new BoneGolemModel());
        // Because it follows super, this replaces whatever the base constructor left in the field.
        this.f_114477_ = 0.5F;
    }
}
