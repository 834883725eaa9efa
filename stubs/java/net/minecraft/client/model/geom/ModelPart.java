// Stand-in for Minecraft's ModelPart.
package net.minecraft.client.model.geom;

import java.util.*;
import com.mojang.blaze3d.vertex.*;
import org.joml.*;

public final class ModelPart {
    public static final class Cube {
        public final float minX, minY, minZ, maxX, maxY, maxZ;

        public Cube(float x, float y, float z, float width, float height, float depth, float grow) {
            minX = x - grow; minY = y - grow; minZ = z - grow;
            maxX = x + width + grow; maxY = y + height + grow; maxZ = z + depth + grow;
        }
    }

    public interface Visitor {
        void visit(PoseStack.Pose pose, String path, int index, Cube cube);
    }

    public float x, y, z, xRot, yRot, zRot;
    public boolean visible = true, skipDraw;
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    /**
     * A missing name gives null here, unlike Minecraft, which throws NoSuchElementException.
     */
    public ModelPart getChild(String name) { return children.get(name); }

    public void translateAndRotate(PoseStack poseStack) {
        poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
        // No scale step follows, where Minecraft's ModelPart also applies its xScale, yScale and
        // zScale.
        if (xRot != 0 || yRot != 0 || zRot != 0) poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
    }

    /** Poses the part and its children as the game does; no vertices are written here. */
    public void render(PoseStack poseStack, VertexConsumer buffer, int light, int overlay) {
        if (!visible || cubes.isEmpty() && children.isEmpty()) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (ModelPart child : children.values()) child.render(poseStack, buffer, light, overlay);
        poseStack.popPose();
    }

    public void visit(PoseStack poseStack, Visitor visitor) { visit(poseStack, visitor, ""); }

    private void visit(PoseStack poseStack, Visitor visitor, String path) {
        if (cubes.isEmpty() && children.isEmpty()) return;
        poseStack.pushPose();
        translateAndRotate(poseStack);
        for (int index = 0; index < cubes.size(); index++) visitor.visit(poseStack.last(), path, index, cubes.get(index));
        children.forEach((name, child) -> child.visit(poseStack, visitor, path + "/" + name));
        poseStack.popPose();
    }
}
