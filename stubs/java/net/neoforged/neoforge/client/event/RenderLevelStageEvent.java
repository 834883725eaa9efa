// Stand-in for NeoForge's RenderLevelStageEvent.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.*;
import net.neoforged.bus.api.*;

public class RenderLevelStageEvent extends Event {
    /**
     * NeoForge defines more stages and also passes projection matrices and the partial tick.
     */
    public enum Stage { AFTER_SKY, AFTER_ENTITIES, AFTER_LEVEL }

    private final Stage stage;
    private final PoseStack poseStack;
    private final Camera camera;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }
    public PoseStack getPoseStack() { return poseStack; }
    public Camera getCamera() { return camera; }
}
