// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexFormat;

public class RenderType extends RenderStateShard {
    private static final RenderType LINES = new RenderType("lines");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    public static RenderType lines() {
        return LINES;
    }

    /**
     * Only the name is kept; the format, mode, buffer size, flags and composite state are ignored,
     * and the builder setters below drop their arguments, unlike Minecraft, whose types carry all
     * of these into drawing.
     */
    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new RenderType(name);
    }

    public static final class CompositeState {
        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        public static class CompositeStateBuilder {
            public CompositeStateBuilder setShaderState(ShaderStateShard shaderState) {
                return this;
            }

            public CompositeStateBuilder setTextureState(TextureStateShard textureState) {
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard transparencyState) {
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard cullState) {
                return this;
            }

            public CompositeStateBuilder setLightmapState(LightmapStateShard lightmapState) {
                return this;
            }

            public CompositeStateBuilder setOverlayState(OverlayStateShard overlayState) {
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState();
            }
        }
    }
}
