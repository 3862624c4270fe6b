/*
 * Points GeckoLib at the magma golem's geometry, texture and animation. All three locations are
 * static constants built once and reused on every call.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.MagmaGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MagmaGolemModel extends GeoModel<MagmaGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/magma_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/magma_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/magma_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(MagmaGolemEntity animatable) {
        return MODEL;
    }

    /**
     * Texture choice ignores the magma golem's state, so each instance shares the one
     * magma_golem.png texture held in the constant.
     */
    @Override
    public ResourceLocation getTextureResource(MagmaGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(MagmaGolemEntity animatable) {
        return ANIMATION;
    }
}
