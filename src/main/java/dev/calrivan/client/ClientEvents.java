/*
 * Client entry point. It registers the F8 key for the config screen and the F7 key for debug mode,
 * and routes Messages and BoneStore callbacks to the client handlers. The level render stages open
 * and close BoneCapture's capture window. With debug on, they draw recent bone snapshots and
 * ragdoll boxes as colored wireframes, and the GUI pass shows a count line plus the damage
 * overlay. Logging out clears captured bones, config and the overlay. Logging in and toggling
 * debug both resend the watch state through DamageOverlay.sync.
 */
package dev.calrivan.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.calrivan.geometry.BoneBox;
import dev.calrivan.geometry.BoneStore;
import dev.calrivan.geometry.Point;
import dev.calrivan.network.Messages;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "calrivan", dist = Dist.CLIENT)
public final class ClientEvents {
    private static final KeyMapping CONFIG = new KeyMapping("key.calrivan.config", InputConstants.Type.KEYSYM, InputConstants.KEY_F8, "key.categories.calrivan");
    private static final KeyMapping DEBUG = new KeyMapping("key.calrivan.debug", InputConstants.Type.KEYSYM, InputConstants.KEY_F7, "key.categories.calrivan");
    /**
     * BoneCapture.ragdoll and DamageOverlay read this flag, and only toggleDebug changes it.
     */
    public static boolean debug;

    public ClientEvents(IEventBus bus, ModContainer container) {
        bus.addListener(this::keys);
        NeoForge.EVENT_BUS.addListener(this::tick);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, this::render);
        NeoForge.EVENT_BUS.addListener(this::overlay);
        NeoForge.EVENT_BUS.addListener(this::logout);
        NeoForge.EVENT_BUS.addListener(this::login);
        // Provides the config screen for the mod list's config button.
        container.registerExtensionPoint(IConfigScreenFactory.class, (mod, parent) -> new DamageScreen(parent));
        // These static hooks route incoming Config and Hit packets, and BoneStore's client
        // lookups, to the client handlers.
        Messages.clientConfig = ClientConfig::accept;
        Messages.clientHit = DamageOverlay::accept;
        BoneStore.client = BoneCapture::get;
    }

    private void keys(RegisterKeyMappingsEvent event) { event.register(CONFIG); event.register(DEBUG); }

    private void tick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        DamageOverlay.tick();
        while (CONFIG.consumeClick()) minecraft.setScreen(new DamageScreen(minecraft.screen));
        while (DEBUG.consumeClick()) if (minecraft.player != null && minecraft.screen == null) toggleDebug();
    }

    public static void toggleDebug() {
        debug = !debug;
        // sync drops the listed hits and sends the new state with a fresh generation, so hits
        // reported before the toggle are rejected.
        DamageOverlay.sync();
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) player.displayClientMessage(Component.translatable(debug ? "calrivan.debug.enabled" : "calrivan.debug.disabled"), true);
    }

    private void overlay(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!debug || minecraft.level == null || minecraft.options.hideGui) return;
        // Counts only snapshots refreshed within the last 2 ticks, the same window the wireframe
        // pass draws.
        long visible = BoneCapture.VISIBLE.values().stream().filter(snapshot -> !snapshot.entity().isRemoved()
                && minecraft.level.getGameTime() - snapshot.tick() <= 2).count();
        MutableComponent text = Component.translatable("calrivan.debug.status", visible, BoneCapture.RAGDOLLS.size());
        event.getGuiGraphics().drawString(minecraft.font, text, 8, 8, 0xFFE8CD8B);
        DamageOverlay.render(event.getGuiGraphics());
    }

    private void login(ClientPlayerNetworkEvent.LoggingIn event) { DamageOverlay.sync(); }

    private void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        BoneCapture.clear();
        ClientConfig.clear();
        DamageOverlay.clear();
    }

    private void render(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY)
            { BoneCapture.inWorld = true; BoneCapture.RAGDOLLS.clear(); }
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL) BoneCapture.inWorld = false;
        // Drawing waits for AFTER_ENTITIES, by which point this frame's entity renders have
        // refreshed the snapshots.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || !debug) return;
        Minecraft minecraft = Minecraft.getInstance();
        MultiBufferSource.BufferSource buffers = minecraft.renderBuffers().bufferSource();
        VertexConsumer consumer = buffers.getBuffer(RenderType.lines());
        Vec3 camera = event.getCamera().getPosition();
        PoseStack pose = event.getPoseStack();
        for (BoneCapture.Captured snapshot : BoneCapture.VISIBLE.values()) {
            if (snapshot.entity().isRemoved() || minecraft.level.getGameTime() - snapshot.tick() > 2) continue;
            pose.pushPose();
            // Snapshot boxes are relative to the entity's position, so each snapshot is shifted by
            // that position minus the camera position.
            pose.translate(snapshot.position().x - camera.x, snapshot.position().y - camera.y, snapshot.position().z - camera.z);
            for (BoneBox box : snapshot.boxes()) draw(pose.last(), consumer, box);
            pose.popPose();
        }
        // Ragdoll boxes were already built from the render pose, so they are drawn without any
        // further transform.
        PoseStack identity = new PoseStack();
        for (BoneBox box : BoneCapture.RAGDOLLS) draw(identity.last(), consumer, box);
        // Ending the line batch here makes the wireframes draw during this stage.
        buffers.endBatch(RenderType.lines());
    }

    /**
     * Draws the 12 edges of a box. For each corner, it draws an edge to every corner that differs
     * by one axis bit not set in that corner. For example, corner 0 links to corners 1, 2 and 4,
     * and 8 corners times 3 bits, with half of the bits already set, gives 12 edges.
     */
    private static void draw(PoseStack.Pose pose, VertexConsumer consumer, BoneBox box) {
        int color = box.part().color;
        for (int corner = 0; corner < 8; corner++) for (int bit = 1; bit <= 4; bit *= 2) {
            if ((corner & bit) != 0) continue;
            Point from = box.corner(corner), to = box.corner(corner | bit), normal = to.subtract(from);
            // Each vertex normal is the unit edge direction, and the 1.0E-6 floor avoids dividing
            // by zero on a degenerate edge.
            normal = normal.scale(1 / Math.max(1.0E-6, normal.length()));
            consumer.addVertex(pose, (float) from.x(), (float) from.y(), (float) from.z())
                    .setColor(0xFF000000 | color).setNormal(pose, (float) normal.x(), (float) normal.y(), (float) normal.z());
            consumer.addVertex(pose, (float) to.x(), (float) to.y(), (float) to.z())
                    .setColor(0xFF000000 | color).setNormal(pose, (float) normal.x(), (float) normal.y(), (float) normal.z());
        }
    }
}
