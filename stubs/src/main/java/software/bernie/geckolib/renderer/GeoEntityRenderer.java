// Plain stand-in of GeckoLib's GeoEntityRenderer: draws an entity through its GeoModel, controllers and render layers.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.StandInClient;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * Records a frame rather than drawing it: draw checks the three resources and each controller's
 * animation names, then hands every bone to every layer and keeps item draws per bone name.
 */
public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    private static final int FULL_BRIGHT = 0xF000F0;
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();

    public GeoEntityRenderer(EntityRendererProvider.Context renderManager, GeoModel<T> model) {
        super(renderManager);
        this.model = model;
    }

    @Override
    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    // One frame: checks the three resources exist, runs the controllers, then every layer on every bone.
    public StandInClient.Drawn draw(T animatable) {
        ResourceLocation modelResource = StandInClient.requireResource(model.getModelResource(animatable));
        ResourceLocation texture = StandInClient.requireResource(model.getTextureResource(animatable));
        ResourceLocation animation = StandInClient.requireResource(model.getAnimationResource(animatable));
        Set<String> known = model.loadAnimationNames(animatable);
        Map<String, List<String>> playing = new LinkedHashMap<>();
        for (AnimationController<?> controller : animatable.getAnimatableInstanceCache().getManager().getControllers()) {
            controller.process(animatable.movedLastTick());
            List<String> names = controller.getCurrentAnimation() == null ? List.of() : controller.getCurrentAnimation().names();
            for (String name : names) {
                if (!known.contains(name)) {
                    throw new IllegalStateException(animation + " has no animation named " + name);
                }
            }
            playing.put(controller.getName(), names);
        }
        Map<String, List<StandInClient.ItemDraw>> items = new LinkedHashMap<>();
        MultiBufferSource buffer = (bone, stack, context, pose) ->
                items.computeIfAbsent(bone, key -> new ArrayList<>()).add(new StandInClient.ItemDraw(stack, context, pose));
        PoseStack poseStack = new PoseStack();
        for (GeoBone bone : model.loadBones(animatable)) {
            for (GeoRenderLayer<T> layer : renderLayers) {
                poseStack.pushPose();
                // Light, tick and overlay are fixed here and the pose holds no bone transform,
                // unlike GeckoLib, which applies the bone's transforms first.
                layer.renderForBone(poseStack, animatable, bone, buffer, 0.0F, FULL_BRIGHT, 0);
                poseStack.popPose();
            }
        }
        return new StandInClient.Drawn(modelResource, texture, animation, f_114477_, playing, items);
    }
}
