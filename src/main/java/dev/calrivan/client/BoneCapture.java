/*
 * Records oriented boxes for the model cubes of living entities on the client as they render, with
 * coordinates relative to each entity's position. begin pushes a context holding the inverse of
 * the entity's render transform and its map from model parts to regions. capture takes a model
 * part with its current pose and turns each cube into a BoneBox in that space. end pops the
 * context, stores the snapshot in VISIBLE and, within range and rate limits, sends it to the
 * server. The contexts form a stack, so nested entity renders keep separate state, and end may be
 * called only after a begin that returned true.
 */
package dev.calrivan.client;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.calrivan.BodyPart;
import dev.calrivan.geometry.BoneBox;
import dev.calrivan.geometry.Point;
import dev.calrivan.mixin.PartAccessor;
import dev.calrivan.network.Messages;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class BoneCapture {
    public record Captured(Entity entity, long tick, Vec3 position, List<BoneBox> boxes) { }
    private record Context(Entity entity, Matrix4f inverse, Map<ModelPart, BodyPart> parts,
                           List<BoneBox> boxes, Vec3 position, Set<ModelPart> captured) { }

    private static final Deque<Context> CONTEXTS = new ArrayDeque<>();
    /**
     * Holds the latest snapshot for each entity UUID. Each end prunes entries more than 10 ticks
     * old or whose entity has been removed.
     */
    public static final Map<UUID, Captured> VISIBLE = new HashMap<>();
    public static final List<BoneBox> RAGDOLLS = new ArrayList<>();
    /**
     * Holds the game tick of each entity's last upload. The first end of each new tick drops
     * entries older than 20 ticks.
     */
    private static final Map<UUID, Long> SENT = new HashMap<>();
    /**
     * budgetTick is the tick that the sent counter belongs to, and sent is capped at 24 uploads
     * per tick.
     */
    private static long budgetTick = -1;
    private static int sent;
    /**
     * ClientEvents sets this flag only between the AFTER_SKY and AFTER_LEVEL stages, so entity
     * renders outside that window are never captured.
     */
    public static boolean inWorld;

    public static void clear() { CONTEXTS.clear(); VISIBLE.clear(); RAGDOLLS.clear(); SENT.clear(); inWorld = false; }

    public static boolean begin(Entity entity, double renderX, double renderY, double renderZ, float partial, PoseStack pose) {
        Minecraft minecraft = Minecraft.getInstance();
        // The level lookup rejects any entity object that is not the one the level holds under
        // that id.
        if (!inWorld || minecraft.level == null || !(entity instanceof LivingEntity)
                || minecraft.level.getEntity(entity.getId()) != entity
                || !(minecraft.getEntityRenderDispatcher().getRenderer(entity) instanceof LivingEntityRenderer<?, ?> renderer)) {
            return false;
        }
        // Multiplying this inverse by a later part pose cancels the camera transform, leaving
        // coordinates relative to the entity's origin.
        Matrix4f inverse = new Matrix4f(pose.last().pose()).translate((float) renderX, (float) renderY, (float) renderZ).invert();
        Vec3 position = entity.getPosition(partial);
        // This identity set records which ModelPart instances have been boxed in this render, so a
        // part reached twice is boxed once.
        CONTEXTS.push(new Context(entity, inverse, PartNames.of(renderer.getModel()), new ArrayList<>(),
                position, Collections.newSetFromMap(new IdentityHashMap<>())));
        return true;
    }

    private static Point transformed(Matrix4f matrix, float x, float y, float z) {
        Vector3f value = matrix.transformPosition(x, y, z, new Vector3f());
        return new Point(value.x, value.y, value.z);
    }

    private static BoneBox box(ModelPart.Cube cube, Matrix4f matrix, BodyPart part) {
        // Cube bounds are in model pixels, so (min + max) / 32 gives the midpoint in blocks. For
        // example, minX -4 and maxX 4 give a center of 0, and maxX / 16 gives 0.25.
        float centerX = (cube.minX + cube.maxX) / 32.0F, centerY = (cube.minY + cube.maxY) / 32.0F, centerZ = (cube.minZ + cube.maxZ) / 32.0F;
        Point center = transformed(matrix, centerX, centerY, centerZ);
        // Each axis runs from the center to the transformed face midpoint, so it carries the
        // half-extent along with the rotation and scale.
        return new BoneBox(part, center,
                transformed(matrix, cube.maxX / 16.0F, centerY, centerZ).subtract(center),
                transformed(matrix, centerX, cube.maxY / 16.0F, centerZ).subtract(center),
                transformed(matrix, centerX, centerY, cube.maxZ / 16.0F).subtract(center));
    }

    public static void capture(ModelPart model, PoseStack.Pose pose) {
        if (CONTEXTS.isEmpty()) return;
        Context context = CONTEXTS.peek();
        BodyPart part = context.parts.get(model);
        // Parts with no region are skipped, and capture stops at 48 boxes per entity. The add call
        // both tests whether the part was already boxed and marks it.
        if (part == null || context.boxes.size() >= 48 || !context.captured.add(model)) return;
        Matrix4f transform = new Matrix4f(context.inverse).mul(pose.pose());
        for (ModelPart.Cube cube : ((PartAccessor) (Object) model).calrivan$cubes()) {
            BoneBox box = box(cube, transform, part);
            // The cap is checked again for each cube because one part can contain several cubes.
            // Only boxes that pass valid(12) are kept.
            if (box.valid(12) && context.boxes.size() < 48) context.boxes.add(box);
        }
    }

    public static void end() {
        Context context = CONTEXTS.pop();
        Minecraft minecraft = Minecraft.getInstance();
        // Nothing is stored when no boxes were captured, so the previous snapshot remains until it
        // ages out.
        if (context.boxes.isEmpty() || minecraft.level == null) return;
        long now = minecraft.level.getGameTime();
        VISIBLE.put(context.entity.getUUID(), new Captured(context.entity, now, context.position, List.copyOf(context.boxes)));
        VISIBLE.values().removeIf(value -> now - value.tick > 10 || value.entity.isRemoved());
        // 9216 is 96 squared, so only living entities within 96 blocks of the player are uploaded.
        if (minecraft.player == null || !context.entity.isAlive() || minecraft.player.distanceToSqr(context.entity) > 9216.0) return;
        if (budgetTick != now) { budgetTick = now; sent = 0; SENT.entrySet().removeIf(entry -> now - entry.getValue() > 20); }
        // Each entity is uploaded at most once every 2 ticks. An entity sent at tick 50 is skipped
        // at 51 and sent again at 52. The default of -100 lets an entity that was never sent
        // through immediately.
        if (sent >= 24 || now - SENT.getOrDefault(context.entity.getUUID(), -100L) < 2) return;
        SENT.put(context.entity.getUUID(), now);
        sent++;
        PacketDistributor.sendToServer(new Messages.Bones(context.entity.getId(), context.entity.getUUID(), List.copyOf(context.boxes)));
    }

    public static List<BoneBox> get(Entity entity) {
        Captured snapshot = VISIBLE.get(entity.getUUID());
        // Returns null when no snapshot exists or when the snapshot is more than 10 ticks old.
        return snapshot == null || entity.level().getGameTime() - snapshot.tick > 10 ? null : snapshot.boxes;
    }

    public static void ragdoll(ModelPart model, PoseStack pose, Object namedPart) {
        if (!inWorld || !ClientEvents.debug) return;
        // BODY is passed as the fallback region for part names that are not recognized.
        BodyPart part = PartNames.named(namedPart.toString(), BodyPart.BODY);
        PoseStack base = new PoseStack();
        // Only the pose matrix is copied, so visit works on its own stack and leaves the caller's
        // stack untouched.
        base.last().pose().set(pose.last().pose());
        model.visit(base, (transformed, path, index, cube) -> {
            // Capped at 2048 boxes; ClientEvents clears the list at every AFTER_SKY stage.
            if (RAGDOLLS.size() < 2048) RAGDOLLS.add(box(cube, transformed.pose(), part));
        });
    }
}
