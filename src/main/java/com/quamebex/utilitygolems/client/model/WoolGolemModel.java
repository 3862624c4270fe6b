package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.WoolGolemEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.DyeColor;

import software.bernie.geckolib.model.GeoModel;

/**
 * GeckoLib model for the wool golem. The model and animation are fixed, and the texture is chosen
 * per dye color.
 */
public class WoolGolemModel extends GeoModel<WoolGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/wool_golem.geo.json");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/wool_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(WoolGolemEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(WoolGolemEntity animatable) {
        DyeColor color = animatable.getWoolColor();
        // The path is built from the color's name, so each dye color needs a matching
        // wool_golem_ texture. A null color throws NullPointerException here.
        return new ResourceLocation("utilitygolems", "textures/entity/wool_golem_" + color.m_41065_() + ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(WoolGolemEntity animatable) {
        return ANIMATION;
    }
}
