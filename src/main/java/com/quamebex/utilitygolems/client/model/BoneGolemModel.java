/*
 * Maps the bone golem to its GeckoLib geometry, texture and animation files. The three paths are
 * static constants, so repeated render calls return the same objects without building new
 * locations.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.BoneGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BoneGolemModel extends GeoModel<BoneGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/bone_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/bone_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/bone_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(BoneGolemEntity animatable) {
        return MODEL;
    }

    /**
     * Returns the one fixed texture for any bone golem; the animatable parameter is unused because
     * nothing about the entity changes its appearance here.
     */
    @Override
    public ResourceLocation getTextureResource(BoneGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BoneGolemEntity animatable) {
        return ANIMATION;
    }
}
