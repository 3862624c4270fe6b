// Plain stand-in of the host's MultiBufferSource: where drawn items end up (the stand-in client records them).
package net.minecraft.client.renderer;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix4f;

@FunctionalInterface
public interface MultiBufferSource {
    void drawItem(String bone, ItemStack stack, ItemDisplayContext context, Matrix4f pose);
}
