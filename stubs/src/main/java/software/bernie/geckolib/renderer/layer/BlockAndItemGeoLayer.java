// Plain stand-in of GeckoLib's BlockAndItemGeoLayer: draws the item stack a bone asks for at that bone.
package software.bernie.geckolib.renderer.layer;

import javax.annotation.Nullable;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoRenderer;

public class BlockAndItemGeoLayer<T extends GeoAnimatable> extends GeoRenderLayer<T> {
    // The display context renderForBone chose for the stack being drawn.
    private ItemDisplayContext context = ItemDisplayContext.GROUND;

    public BlockAndItemGeoLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }

    // The base layer puts nothing on any bone.
    @Nullable
    protected ItemStack getStackForBone(GeoBone bone, T animatable) {
        return null;
    }

    protected ItemDisplayContext getTransformTypeForStack(GeoBone bone, ItemStack stack, T animatable) {
        return ItemDisplayContext.GROUND;
    }

    // Draws the stack with the pose as it stands now.
    protected void renderStackForBone(PoseStack poseStack, GeoBone bone, ItemStack stack, T animatable,
                                      MultiBufferSource bufferSource, float partialTick, int packedLight, int packedOverlay) {
        bufferSource.drawItem(bone.getName(), stack, context, poseStack.last());
    }

    @Override
    public void renderForBone(PoseStack poseStack, T animatable, GeoBone bone, MultiBufferSource bufferSource,
                              float partialTick, int packedLight, int packedOverlay) {
        ItemStack stack = getStackForBone(bone, animatable);
        if (stack == null || stack.m_41619_()) {
            return;
        }
        context = getTransformTypeForStack(bone, stack, animatable);
        poseStack.pushPose();
        renderStackForBone(poseStack, bone, stack, animatable, bufferSource, partialTick, packedLight, packedOverlay);
        poseStack.popPose();
    }
}
