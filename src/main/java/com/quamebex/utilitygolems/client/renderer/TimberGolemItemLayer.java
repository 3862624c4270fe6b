/*
 * Draws the timber golem's display item on its arm1 bone through GeckoLib's block-and-item layer.
 * getStackForBone supplies the stack only for that bone, and getTransformTypeForStack always
 * selects the GROUND display context. renderStackForBone shifts the pose stack before delegating
 * the drawing to the library. TimberGolemRenderer adds this layer in its constructor.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quamebex.utilitygolems.entity.TimberGolemEntity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class TimberGolemItemLayer extends BlockAndItemGeoLayer<TimberGolemEntity>
{
    public TimberGolemItemLayer(GeoRenderer<TimberGolemEntity> renderer)
    {
        super(renderer);
    }

    @Nullable
    @Override
    protected ItemStack getStackForBone(GeoBone bone, TimberGolemEntity animatable)
    {
        // Only a bone named exactly arm1 receives the golem's item; every other bone returns null
        // and shows nothing from this layer.
        if(bone.getName().equals("arm1"))
            return animatable.getDisplayItem();

        return null;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, TimberGolemEntity animatable)
    {
        // GROUND is used regardless of bone or stack.
        return ItemDisplayContext.GROUND;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, TimberGolemEntity animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay)
    {
        // Both calls change poseStack ahead of super, so the arguments (0.0, -1.75, -0.4) and 0.8
        // apply to the drawn item; moving them after super would leave it unaffected.
        poseStack.m_85837_(0.0, -1.75, -0.4);
        poseStack.m_85841_(0.8f, 0.8f, 0.8f);

        super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
    }
}
