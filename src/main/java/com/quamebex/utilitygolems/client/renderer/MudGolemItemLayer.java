/*
 * Draws the mud golem's display item on its arm1 bone as a GeckoLib block-and-item layer.
 * getStackForBone chooses the stack for each bone, and getTransformTypeForStack fixes the item's
 * display context to GROUND. renderStackForBone adjusts the pose stack before the library draws
 * the stack. MudGolemRenderer attaches this layer when it is constructed.
 */
package com.quamebex.utilitygolems.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.quamebex.utilitygolems.entity.MudGolemEntity;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.BlockAndItemGeoLayer;

public class MudGolemItemLayer extends BlockAndItemGeoLayer<MudGolemEntity>
{
    public MudGolemItemLayer(GeoRenderer<MudGolemEntity> renderer)
    {
        super(renderer);
    }

    @Nullable
    @Override
    protected ItemStack getStackForBone(GeoBone bone, MudGolemEntity animatable)
    {
        // The bone name must match arm1 exactly; every other bone falls through to null, so no
        // item is supplied for it.
        if(bone.getName().equals("arm1"))
        {
            return animatable.getDisplayItem();
        }
        return null;
    }

    @Override
    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, MudGolemEntity animatable)
    {
        // The same context is returned for every bone and stack.
        return ItemDisplayContext.GROUND;
    }

    @Override
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, MudGolemEntity animatable, MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay)
    {
        // Both pose calls run before super draws, so their arguments (0.0, -1.75, -0.4) and 0.8
        // affect the item; after super they would not.
        poseStack.m_85837_(0.0, -1.75, -0.4);
        poseStack.m_85841_(0.8f, 0.8f, 0.8f);

        super.renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
    }
}
