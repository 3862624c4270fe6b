/*
 * Supplies GeckoLib with the blue ice golem's geometry, texture and animation. Each is a single
 * constant created once and shared by every instance of this model.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.BlueIceGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BlueIceGolemModel extends GeoModel<BlueIceGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/blue_ice_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/blue_ice_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/blue_ice_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(BlueIceGolemEntity animatable) {
        return MODEL;
    }

    /**
     * The entity argument is ignored, so every blue ice golem shows the same texture regardless of
     * its state; varying it would mean branching here as the beehive and rideable models do.
     */
    @Override
    public ResourceLocation getTextureResource(BlueIceGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BlueIceGolemEntity animatable) {
        return ANIMATION;
    }
}
