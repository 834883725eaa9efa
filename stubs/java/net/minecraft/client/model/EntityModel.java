// Stand-in for Minecraft's EntityModel.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.world.entity.*;

/**
 * Minecraft's EntityModel also declares setupAnim, which this stub leaves out.
 */
public abstract class EntityModel<T extends Entity> {
    public abstract void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int light, int overlay, int color);
}
