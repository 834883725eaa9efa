// Stand-in for Minecraft's MultiBufferSource: the buffer source records the vertices drawn, per render type.
package net.minecraft.client.renderer;

import java.util.*;
import com.mojang.blaze3d.vertex.*;
import org.joml.*;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public record Vertex(Vector3f position, int color) {}

        public final Map<RenderType, List<Vertex>> drawn = new HashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> vertices = drawn.computeIfAbsent(type, ignored -> new ArrayList<>());
            return new VertexConsumer() {
                public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    vertices.add(new Vertex(pose.pose().transformPosition(x, y, z, new Vector3f()), 0xFFFFFFFF));
                    return this;
                }
                public VertexConsumer setColor(int color) {
                    vertices.add(new Vertex(vertices.remove(vertices.size() - 1).position(), color));
                    return this;
                }
                // Normals are ignored; only position and color are recorded per vertex.
                public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
            };
        }

        /** Vertices count as drawn when written: nothing is batched here. */
        public void endBatch(RenderType type) {}
    }
}
