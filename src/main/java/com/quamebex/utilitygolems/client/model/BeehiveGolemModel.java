/*
 * Gives GeckoLib the beehive golem's geometry and animation as fixed constants. It chooses between
 * two texture constants on each call, based on the entity's honey level.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.BeehiveGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BeehiveGolemModel extends GeoModel<BeehiveGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/beehive_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/beehive_golem.png");
    private static final ResourceLocation TEXTURE_HONEY = new ResourceLocation("utilitygolems", "textures/entity/beehive_golem_honey.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/beehive_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(BeehiveGolemEntity animatable) {
        return MODEL;
    }

    /**
     * Threshold check: a honey level of 2 returns the plain texture, while 3 or more returns
     * beehive_golem_honey.png, so the look switches as soon as the entity reports three.
     */
    @Override
    public ResourceLocation getTextureResource(BeehiveGolemEntity animatable) {
        return animatable.getHoneyLevel() >= 3 ? TEXTURE_HONEY : TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BeehiveGolemEntity animatable) {
        return ANIMATION;
    }
}
