// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // Records each vertex as x, y, z, red, green, blue, alpha under the name of its render type.
    class BufferSource implements MultiBufferSource {
        public final Map<String, List<float[]>> vertices = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            // Vertices only pile up here and are never drawn or cleared, unlike Minecraft, where
            // ending a batch draws them.
            List<float[]> recorded = this.vertices.computeIfAbsent(renderType.toString(), name -> new ArrayList<>());
            return new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    recorded.add(new float[] {x, y, z, 1.0F, 1.0F, 1.0F, 1.0F});
                    return this;
                }

                @Override
                public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                    float[] vertex = recorded.get(recorded.size() - 1);
                    vertex[3] = red;
                    vertex[4] = green;
                    vertex[5] = blue;
                    vertex[6] = alpha;
                    return this;
                }
            };
        }
    }
}
