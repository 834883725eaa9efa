/*
 * Exposes ModelPart's private cube list and named child map so that a model's geometry can be
 * walked.
 */
package dev.calrivan.mixin;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelPart.class)
public interface PartAccessor {
    @Accessor("cubes")
    List<ModelPart.Cube> calrivan$cubes();

    @Accessor("children")
    Map<String, ModelPart> calrivan$children();
}
