/*
 * Supplies GeckoLib with the timber golem's fixed geometry and animation. It builds the texture
 * location on each call from the entity's wood type string.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.TimberGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class TimberGolemModel extends GeoModel<TimberGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/timber_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/timber_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/timber_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(TimberGolemEntity animatable) {
        return MODEL;
    }

    /**
     * The path is assembled each call: a wood type of "oak" yields
     * textures/entity/timber_golem_oak.png, so every wood type the entity can report needs a
     * matching file. ResourceLocation throws on path characters outside its allowed set, and a
     * null wood type concatenates as "null".
     */
    @Override
    public ResourceLocation getTextureResource(TimberGolemEntity animatable) {
        String woodType = animatable.getWoodType();
        return new ResourceLocation("utilitygolems", "textures/entity/timber_golem_" + woodType + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(TimberGolemEntity animatable) {
        return ANIMATION;
    }
}
