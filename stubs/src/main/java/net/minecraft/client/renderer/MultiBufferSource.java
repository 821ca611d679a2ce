// Stand-in for Minecraft's MultiBufferSource (vertices are recorded per batch for the host), written for this project.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Recorder> open = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) { return open.computeIfAbsent(type, t -> new Recorder()); }

        /** Draws the type's vertices with the depth test as RenderSystem has it now. */
        public void endBatch(RenderType type) {
            Recorder r = open.remove(type);
            if (r != null && !r.vertices.isEmpty()) drawn.add(new Batch(type, RenderSystem.isDepthTestEnabled(), r.vertices));
        }

        public void endBatch() { List.copyOf(open.keySet()).forEach(this::endBatch); }

        /** What was drawn since the last call, for the host; then forgets it. */
        public List<Batch> takeDrawn() {
            List<Batch> out = List.copyOf(drawn);
            drawn.clear();
            return out;
        }
    }

    /** Each vertex is x, y, z (after the pose), r, g, b, a. */
    record Batch(RenderType type, boolean depthTest, List<float[]> vertices) {
    }

    final class Recorder implements VertexConsumer {
        private final List<float[]> vertices = new ArrayList<>();

        @Override
        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            double[] p = pose.transform(x, y, z);
            vertices.add(new float[] {(float) p[0], (float) p[1], (float) p[2], 1, 1, 1, 1});
            return this;
        }

        @Override
        public VertexConsumer setColor(float red, float green, float blue, float alpha) {
            float[] v = vertices.getLast();
            v[3] = red;
            v[4] = green;
            v[5] = blue;
            v[6] = alpha;
            return this;
        }

        @Override
        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
    }
}
