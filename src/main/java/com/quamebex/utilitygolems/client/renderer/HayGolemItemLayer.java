package com.quamebex.utilitygolems.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.quamebex.utilitygolems.entity.HayGolemEntity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

/**
 * Draws the hay golem's display item on its head bone only.
 */
public class HayGolemItemLayer extends BlockAndItemGeoLayer<HayGolemEntity>
{
    public HayGolemItemLayer(GeoRenderer<HayGolemEntity> renderer)
    {
        super(renderer);
    }

    @Nullable
    @Override
    protected ItemStack getStackForBone(GeoBone bone, HayGolemEntity animatable)
    {
        // The match is exact and case-sensitive, so renaming the bone in the model hides the item.
        // Every other bone returns null, so nothing is drawn there.
        if(bone.getName().equals("head"))
            return animatable.getDisplayItem();

        return null;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, HayGolemEntity animatable)
    {
        // Uses GROUND for every bone and stack, whatever the item is.
        return ItemDisplayContext.GROUND;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, HayGolemEntity animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay)
    {
        // All three calls change poseStack before super draws the item, so moving them after super
        // would leave it unaffected. The angle argument is the tick count * 2.0F; for example, 45
        // gives 90.
        poseStack.m_85837_(0.0, 0.55, 0.0);
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);
        // Spin the displayed item around the vertical axis over time
        poseStack.m_252781_(Axis.f_252436_.m_252977_(animatable.f_19797_ * 2.0F));

        super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
    }
}
