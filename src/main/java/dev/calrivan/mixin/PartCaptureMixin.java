/*
 * After a ModelPart applies its transform to the pose stack, passes the part and the resulting
 * pose to BoneCapture. Parts that are hidden or marked to skip drawing are left out.
 */
package dev.calrivan.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.calrivan.client.BoneCapture;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelPart.class)
public abstract class PartCaptureMixin {
    @Inject(method = "translateAndRotate", at = @At("RETURN"))
    private void calrivan$bone(PoseStack poseStack, CallbackInfo callback) {
        ModelPart part = (ModelPart) (Object) this;
        if (part.visible && !part.skipDraw) BoneCapture.capture(part, poseStack.last());
    }
}
