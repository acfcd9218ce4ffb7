// Plain stand-in for Mojang's PoseStack (stubs/, not Mojang's code): a 2D translate and scale,
// applied to where GuiGraphics records what is drawn.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    private final Deque<float[]> stack = new ArrayDeque<>();
    private float[] pose = {0, 0, 1, 1};

    public void pushPose() { stack.push(pose.clone()); }
    public void popPose() { pose = stack.pop(); }

    public void translate(float x, float y, float z) {
        pose[0] += pose[2] * x;
        pose[1] += pose[3] * y;
    }

    public void scale(float x, float y, float z) {
        pose[2] *= x;
        pose[3] *= y;
    }

    public int x(float x) { return Math.round(pose[0] + pose[2] * x); }
    public int y(float y) { return Math.round(pose[1] + pose[3] * y); }
}
