/*
 * Gives GeckoLib the rideable golem's fixed geometry and animation. On each call it picks one of
 * two prebuilt texture constants from the entity's saddle state.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.RideableGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class RideableGolemModel extends GeoModel<RideableGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/rideable_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/rideable_golem.png");
    private static final ResourceLocation TEXTURE_SADDLED = new ResourceLocation("utilitygolems", "textures/entity/rideable_golem_saddled.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/rideable_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(RideableGolemEntity animatable) {
        return MODEL;
    }

    /**
     * A saddled golem gets rideable_golem_saddled.png and an unsaddled one the plain texture.
     * Because the check runs on every call, the texture follows the saddle state as it changes.
     */
    @Override
    public ResourceLocation getTextureResource(RideableGolemEntity animatable) {
        return animatable.isSaddled() ? TEXTURE_SADDLED : TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(RideableGolemEntity animatable) {
        return ANIMATION;
    }
}
