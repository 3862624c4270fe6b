// Plain stand-in of the host's PoseStack: a stack of joml matrices that keeps every translate, scale and rotation.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Matrix4f> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Matrix4f());
    }

    public void m_85837_(double x, double y, double z) {
        poses.peek().translate((float) x, (float) y, (float) z);
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek().scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) {
        poses.peek().rotate(rotation);
    }

    public void pushPose() {
        poses.push(new Matrix4f(poses.peek()));
    }

    public void popPose() {
        if (poses.size() == 1) {
            throw new IllegalStateException("popPose without a matching pushPose");
        }
        poses.pop();
    }

    // A copy of the current transform.
    public Matrix4f last() {
        return new Matrix4f(poses.peek());
    }
}
