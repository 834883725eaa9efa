/*
 * Wraps every entity render so BoneCapture can record that entity's parts. begin receives the
 * entity, its render offset, the partial tick and the pose stack. end runs afterward only if begin
 * returned true.
 */
package dev.calrivan.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.calrivan.client.BoneCapture;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(EntityRenderDispatcher.class)
public abstract class RenderCaptureMixin {
    @WrapMethod(method = "render")
    private <E extends Entity> void calrivan$capture(E entity, double x, double y, double z, float yaw,
            float partial, PoseStack poseStack, MultiBufferSource buffers, int light,
            Operation<Void> original) {
        boolean active = BoneCapture.begin(entity, x, y, z, partial, poseStack);
        // The finally block runs end even when rendering throws, so a capture is not left open.
        try {
            original.call(entity, x, y, z, yaw, partial, poseStack, buffers, light);
        } finally {
            if (active) BoneCapture.end();
        }
    }
}
