// Stand-in for Minecraft 1.21.1.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        this.poseStack.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void translate(double x, double y, double z) {
        this.last().pose().translate((float) x, (float) y, (float) z);
    }

    public void mulPose(Quaternionf quaternion) {
        this.last().pose().rotate(quaternion);
        this.last().normal().rotate(quaternion);
    }

    public void pushPose() {
        this.poseStack.addLast(new Pose(new Matrix4f(this.last().pose()), new Matrix3f(this.last().normal())));
    }

    public void popPose() {
        this.poseStack.removeLast();
    }

    public Pose last() {
        return this.poseStack.getLast();
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
    }
}
