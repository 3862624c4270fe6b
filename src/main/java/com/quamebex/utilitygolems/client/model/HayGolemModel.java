/*
 * Returns the hay golem's fixed GeckoLib geometry, texture and animation locations. The constants
 * are shared across all hay golem instances and never rebuilt.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.HayGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HayGolemModel extends GeoModel<HayGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/hay_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/hay_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/hay_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(HayGolemEntity animatable) {
        return MODEL;
    }

    /**
     * The entity is not consulted, so every hay golem renders with hay_golem.png; a per-entity
     * look would require branching here.
     */
    @Override
    public ResourceLocation getTextureResource(HayGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(HayGolemEntity animatable) {
        return ANIMATION;
    }
}
