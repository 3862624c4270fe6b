/*
 * Tells GeckoLib where the cobblestone golem's geometry, texture and animation live. The three
 * ResourceLocation constants are created once at class load and handed back unchanged for every
 * entity rendered.
 */
package com.quamebex.utilitygolems.client.model;

import com.quamebex.utilitygolems.entity.CobblestoneGolemEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CobblestoneGolemModel extends GeoModel<CobblestoneGolemEntity> {
    private static final ResourceLocation MODEL = new ResourceLocation("utilitygolems", "geo/cobblestone_golem.geo.json");
    private static final ResourceLocation TEXTURE = new ResourceLocation("utilitygolems", "textures/entity/cobblestone_golem.png");
    private static final ResourceLocation ANIMATION = new ResourceLocation("utilitygolems", "animations/cobblestone_golem.animation.json");

    @Override
    public ResourceLocation getModelResource(CobblestoneGolemEntity animatable) {
        return MODEL;
    }

    /**
     * No state of the cobblestone golem affects this result; each instance gets the single
     * cobblestone_golem.png texture from the constant above.
     */
    @Override
    public ResourceLocation getTextureResource(CobblestoneGolemEntity animatable) {
        return TEXTURE;
    }

    @Override
    public ResourceLocation getAnimationResource(CobblestoneGolemEntity animatable) {
        return ANIMATION;
    }
}
