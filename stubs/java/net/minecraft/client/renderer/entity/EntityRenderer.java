// Stand-in for Minecraft's EntityRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.world.entity.*;

public abstract class EntityRenderer<T extends Entity> {
    /**
     * Abstract here, while Minecraft's render has a body that draws the name tag.
     */
    public abstract void render(T entity, float yaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light);
}
