// Stand-in for Minecraft's HumanoidModel, with the vanilla humanoid cubes.
package net.minecraft.client.model;

import java.util.*;
import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.world.entity.*;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart head, hat, body, rightArm, leftArm, rightLeg, leftLeg;

    public HumanoidModel(ModelPart root) {
        head = root.getChild("head"); hat = root.getChild("hat"); body = root.getChild("body");
        rightArm = root.getChild("right_arm"); leftArm = root.getChild("left_arm");
        rightLeg = root.getChild("right_leg"); leftLeg = root.getChild("left_leg");
    }

    /**
     * Builds the parts directly, where Minecraft's createMesh takes a deformation and y offset and
     * returns a mesh definition.
     */
    public static ModelPart createMesh() {
        Map<String, ModelPart> parts = new LinkedHashMap<>();
        parts.put("head", part(0, 0, new ModelPart.Cube(-4, -8, -4, 8, 8, 8, 0)));
        parts.put("hat", part(0, 0, new ModelPart.Cube(-4, -8, -4, 8, 8, 8, 0.5F)));
        parts.put("body", part(0, 0, new ModelPart.Cube(-4, 0, -2, 8, 12, 4, 0)));
        parts.put("right_arm", part(-5, 2, new ModelPart.Cube(-3, -2, -2, 4, 12, 4, 0)));
        parts.put("left_arm", part(5, 2, new ModelPart.Cube(-1, -2, -2, 4, 12, 4, 0)));
        parts.put("right_leg", part(-1.9F, 12, new ModelPart.Cube(-2, 0, -2, 4, 12, 4, 0)));
        parts.put("left_leg", part(1.9F, 12, new ModelPart.Cube(-2, 0, -2, 4, 12, 4, 0)));
        return new ModelPart(List.of(), parts);
    }

    private static ModelPart part(float x, float y, ModelPart.Cube cube) {
        ModelPart part = new ModelPart(List.of(cube), Map.of());
        part.x = x;
        part.y = y;
        return part;
    }

    @Override
    public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color) {
        // The color argument is ignored; Minecraft passes it down to each part.
        for (ModelPart part : List.of(head, hat, body, rightArm, leftArm, rightLeg, leftLeg))
            part.render(poseStack, buffer, light, overlay);
    }
}
