/*
 * Points GeckoLib at the barrel golem's geometry, texture and animation files. All three are
 * constants built once at class load and returned for every entity, so each barrel golem renders
 * alike and no lookup allocates.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.BarrelGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BarrelGolemModel extends GeoModel<BarrelGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/barrel_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/barrel_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/barrel_golem.animation.json");

    /**
     * The namespace and path resolve to assets/utilitygolems/geo/barrel_golem.geo.json in the
     * mod's resources, so renaming that file means changing this constant.
     */
    @Override
    public ResourceLocation getModelResource(BarrelGolemEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(BarrelGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(BarrelGolemEntity animatable) {
        return ANIMATION;
    }
}
