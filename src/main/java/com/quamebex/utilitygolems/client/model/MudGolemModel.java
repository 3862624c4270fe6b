/*
 * Supplies GeckoLib with the mud golem's geometry, texture and animation files. It returns static
 * constants that every instance shares.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.MudGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class MudGolemModel extends GeoModel<MudGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/mud_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/mud_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/mud_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(MudGolemEntity animatable) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(MudGolemEntity animatable) {
        return TEXTURE;
    }

    /**
     * Each call returns the one constant location, so any animation a mud golem plays must be
     * defined in mud_golem.animation.json.
     */
    @Override
    public ResourceLocation getAnimationResource(MudGolemEntity animatable) {
        return ANIMATION;
    }
}
