/*
 * Drives the bone pipeline through the GameTest harness: client capture per frame, the server
 * store's acceptance checks, rate limits and expiry, model part naming, box geometry, and the
 * debug view up to logout.
 */
package dev.calrivan;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.*;
import dev.calrivan.client.*;
import dev.calrivan.damage.*;
import dev.calrivan.geometry.*;
import dev.calrivan.network.*;
import java.util.*;
import net.minecraft.client.*;
import net.minecraft.client.model.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.client.event.*;
import net.neoforged.neoforge.common.*;
import org.junit.jupiter.api.*;

class BoneTest extends GameTest {
    /**
     * A BODY box centred at (0, 1, 0) whose axes reach 0.25 in x, 0.4 in y and 0.1 in z, so it
     * spans x from -0.25 to 0.25 and y from 0.6 to 1.4.
     */
    static final BoneBox BOX = new BoneBox(BodyPart.BODY, new Point(0, 1, 0), new Point(0.25, 0, 0), new Point(0, 0.4, 0), new Point(0, 0, 0.1));
    /**
     * While non-null, the listener below captures it as a ragdoll after entities render; the debug
     * test sets it for a single frame.
     */
    static ModelPart ragdoll;

    static {
        NeoForge.EVENT_BUS.addListener(RenderLevelStageEvent.class, event -> {
            if (ragdoll != null && event.getStage() == RenderLevelStageEvent.Stage.AFTER_ENTITIES)
                BoneCapture.ragdoll(ragdoll, event.getPoseStack(), "left_wing");
        });
    }

    /**
     * Builds a part with the given number of identical 2×2×2 cubes, so the cube count controls how
     * many boxes a capture yields.
     */
    static ModelPart part(int cubes, Map<String, ModelPart> children) {
        return new ModelPart(Collections.nCopies(cubes, new ModelPart.Cube(0, 0, 0, 2, 2, 2, 0)), children);
    }

    /**
     * The client world's copy of a server entity, looked up by shared id.
     */
    Entity twin(Entity entity) {
        return GAME.minecraft.level.getEntity(entity.getId());
    }

    @Test
    void framesCaptureTheMobsPartsAndSendThemUnderTheLimits() {
        // One frame captures the zombie's six parts client-side and hands the same six to the
        // server store.
        GAME.frame();
        List<BoneBox> boxes = BoneCapture.get(twin(zombie));
        assertEquals(6, boxes.size());
        assertEquals(1.751, boxes.stream().filter(box -> box.part() == BodyPart.HEAD).findFirst().orElseThrow().center().y(), 1E-3);
        List<BoneBox> sent = BoneStore.get(zombie, player);
        assertEquals(6, sent.size());
        // After one tick the stored list is still the same object; only after a second tick does a
        // new snapshot replace it.
        GAME.tick();
        GAME.frame();
        assertSame(sent, BoneStore.get(zombie, player));
        GAME.tick();
        GAME.frame();
        assertNotSame(sent, BoneStore.get(zombie, player));
        var model = ((LivingEntityRenderer<?, ?>) GAME.minecraft.getEntityRenderDispatcher().getRenderer(zombie)).getModel();
        var humanoid = PartNames.of(model);
        // Registering one 60-cube part as BODY shows the capture is cut off at 48 boxes.
        ModelPart big = part(60, Map.of());
        PartNames.register(model, Map.of(big, BodyPart.BODY));
        BoneCapture.inWorld = true;
        assertTrue(BoneCapture.begin(twin(zombie), 0, 0, 0, 1, new PoseStack()));
        BoneCapture.capture(big, new PoseStack().last());
        BoneCapture.end();
        BoneCapture.inWorld = false;
        PartNames.register(model, humanoid);
        assertEquals(48, BoneCapture.get(twin(zombie)).size());
        // Right after a capture, begin refuses another for the same entity.
        assertFalse(BoneCapture.begin(twin(zombie), 0, 0, 0, 1, new PoseStack()));
        // Eleven ticks without a frame let the client capture expire.
        for (int tick = 0; tick < 11; tick++) GAME.tick();
        assertNull(BoneCapture.get(twin(zombie)));
    }

    @Test
    void partNamesMapHumanoidHierarchicalAndFieldNamedModels() {
        HumanoidModel<?> humanoid = new HumanoidModel<>(HumanoidModel.createMesh());
        assertEquals(List.of(BodyPart.values()), PartNames.of(humanoid).values().stream().sorted().toList());
        assertEquals(BodyPart.LEFT_ARM, PartNames.of(humanoid).get(humanoid.leftArm));
        // In the tree model, the root becomes BODY, jaw under neck becomes HEAD, and left_wing
        // becomes LEFT_ARM.
        ModelPart jaw = part(1, Map.of()), wing = part(1, Map.of()), root = part(0, Map.of("neck", part(0, Map.of("jaw", jaw)), "left_wing", wing));
        Map<ModelPart, BodyPart> tree = PartNames.of(new HierarchicalModel<Entity>() {
            public ModelPart root() { return root; }
        });
        assertEquals(List.of(BodyPart.BODY, BodyPart.HEAD, BodyPart.LEFT_ARM), List.of(tree.get(root), tree.get(jaw), tree.get(wing)));
        EntityModel<Entity> fields = new EntityModel<>() {
            final ModelPart rightHindLeg = part(1, Map.of()), tail = part(1, Map.of());
            public void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color) {}
        };
        // Named fields are read too: rightHindLeg gives RIGHT_LEG and tail gives BODY.
        assertEquals(List.of(BodyPart.BODY, BodyPart.RIGHT_LEG), PartNames.of(fields).values().stream().sorted().toList());
    }

    @Test
    void storeAcceptsOnlyPlausibleSnapshotsAndServesTheNewest() {
        // Rejected snapshots: a zombie 97 blocks away, an id paired with another entity's UUID, no
        // boxes, 49 boxes, and a box whose x and y axes coincide.
        Zombie far = GAME.spawn(EntityType.ZOMBIE, new Vec3(97, 0, 0));
        assertFalse(BoneStore.accept(player, new Messages.Bones(far.getId(), far.getUUID(), List.of(BOX))));
        assertFalse(BoneStore.accept(player, new Messages.Bones(zombie.getId(), far.getUUID(), List.of(BOX))));
        assertFalse(BoneStore.accept(player, new Messages.Bones(zombie.getId(), zombie.getUUID(), List.of())));
        assertFalse(BoneStore.accept(player, new Messages.Bones(zombie.getId(), zombie.getUUID(), Collections.nCopies(49, BOX))));
        assertFalse(BoneStore.accept(player, new Messages.Bones(zombie.getId(), zombie.getUUID(),
                List.of(new BoneBox(BodyPart.BODY, new Point(0, 1, 0), BOX.axisX(), BOX.axisX(), BOX.axisZ())))));
        // Spectators may not submit.
        player.spectator = true;
        assertFalse(BoneStore.accept(player, new Messages.Bones(zombie.getId(), zombie.getUUID(), List.of(BOX))));
        player.spectator = false;
        assertTrue(BoneStore.accept(player, new Messages.Bones(zombie.getId(), zombie.getUUID(), List.of(BOX))));
        // A repeat for the same target in the same tick is refused.
        assertFalse(BoneStore.accept(player, new Messages.Bones(zombie.getId(), zombie.getUUID(), List.of(BOX))));
        var other = GAME.addPlayer("Other", 0);
        GAME.tick();
        // Another player's 23 refused sends do not block its own valid snapshot.
        for (int count = 0; count < 23; count++) BoneStore.accept(other, new Messages.Bones(far.getId(), far.getUUID(), List.of(BOX)));
        assertTrue(BoneStore.accept(other, new Messages.Bones(zombie.getId(), zombie.getUUID(), List.of(BOX, BOX))));
        // The sender reads back its own one-box snapshot, while a null viewer gets the newest, the
        // two-box one.
        assertEquals(1, BoneStore.get(zombie, player).size());
        assertEquals(2, BoneStore.get(zombie, null).size());
        // Snapshots of players are refused.
        assertFalse(BoneStore.accept(other, new Messages.Bones(player.getId(), player.getUUID(), List.of(BOX))));
        for (int tick = 0; tick < 6; tick++) {
            GAME.tick();
            for (int count = 0; count < 22; count++) {
                Zombie target = GAME.spawn(EntityType.ZOMBIE, Vec3.ZERO);
                // Across 6 ticks of 22 fresh zombies each, only sends whose index is below 127
                // pass: tick 5 count 17 is index 127 and fails.
                assertEquals(tick * 22 + count < 127, BoneStore.accept(player, new Messages.Bones(target.getId(), target.getUUID(), List.of(BOX))));
            }
        }
        // Eleven ticks expire stored snapshots.
        for (int tick = 0; tick < 11; tick++) GAME.tick();
        assertNull(BoneStore.get(zombie, null));
        zombie.setHealth(0);
        assertFalse(BoneStore.accept(player, new Messages.Bones(zombie.getId(), zombie.getUUID(), List.of(BOX))));
        // The segment enters at x = -0.25, i.e. 0.75 of its length 2, so the result is 0.375; at y
        // = 1.5 it passes above the box.
        assertEquals(0.375, BOX.intersect(new Point(-1, 1, 0), new Point(1, 1, 0)).orElseThrow(), 1E-9);
        assertTrue(BOX.intersect(new Point(-1, 1.5, 0), new Point(1, 1.5, 0)).isEmpty());
        assertFalse(BOX.valid(0.5));
    }

    @Test
    void debugShowsStatusHitsAndBonesUntilLogoutClearsEverything() {
        // Opening the debug view must send the watch packet before the attack so the hit report
        // reaches this client.
        KeyMapping.click(296);
        GAME.tick();
        assertEquals("Hit debug view on", GAME.minecraft.player.messages.get(0));
        GAME.frame();
        GAME.attack();
        ragdoll = part(1, Map.of());
        GAME.minecraft.renderBuffers().bufferSource().drawn.clear();
        List<String> hud = GAME.frame().strings.stream().map(text -> text.text()).toList();
        ragdoll = null;
        // Built-in head damage 10 against the zombie's 20 health leaves 10.
        assertEquals(List.of("Debug: 1 entities captured, 1 ragdoll boxes", "entity.minecraft.zombie · Head", "Damage 10 · Health 10"), hud);
        var lines = GAME.minecraft.renderBuffers().bufferSource().drawn.get(RenderType.lines());
        // Six bones plus the ragdoll box, 12 edges of 2 vertices each per box; the last box is
        // left_wing, drawn opaque in LEFT_ARM's colour.
        assertEquals(7 * 24, lines.size());
        assertEquals(0xFF000000 | BodyPart.LEFT_ARM.color, lines.get(lines.size() - 1).color());
        ClientEvents.toggleDebug();
        GAME.tick();
        int received = player.received.size();
        GAME.frame();
        GAME.attack();
        // With the view off, another attack sends the player nothing.
        assertEquals(received, player.received.size());
        GAME.leave();
        // Leaving clears the client capture, overlay, config revision, server store and watch
        // entry, so a manual report sends nothing.
        assertTrue(BoneCapture.VISIBLE.isEmpty() && DamageOverlay.entries().isEmpty());
        assertEquals(-1, ClientConfig.revision);
        assertNull(BoneStore.get(zombie, player));
        DamageReports.report(zombie, player, BodyPart.HEAD, true, 1);
        assertEquals(received, player.received.size());
    }
}
