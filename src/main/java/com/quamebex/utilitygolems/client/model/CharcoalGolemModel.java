/*
 * Supplies GeckoLib with the charcoal golem's geometry, texture and animation locations. All three
 * are fixed constants under the utilitygolems namespace, resolved from the mod's assets folder.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.CharcoalGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CharcoalGolemModel extends GeoModel<CharcoalGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/charcoal_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/charcoal_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/charcoal_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(CharcoalGolemEntity animatable) {
        return MODEL;
    }

    /**
     * Always the same texture: unlike models that inspect entity state, this one never varies by
     * charcoal golem, so all instances look identical.
     */
    @Override
    public ResourceLocation getTextureResource(CharcoalGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CharcoalGolemEntity animatable) {
        return ANIMATION;
    }
}
