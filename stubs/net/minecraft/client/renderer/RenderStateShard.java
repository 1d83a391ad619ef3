// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public abstract class RenderStateShard {
    public static final ShaderStateShard RENDERTYPE_ENTITY_TRANSLUCENT_SHADER = new ShaderStateShard();
    public static final TransparencyStateShard TRANSLUCENT_TRANSPARENCY = new TransparencyStateShard();
    public static final CullStateShard NO_CULL = new CullStateShard();
    public static final LightmapStateShard LIGHTMAP = new LightmapStateShard();
    public static final OverlayStateShard OVERLAY = new OverlayStateShard();

    public static class ShaderStateShard extends RenderStateShard {
    }

    public static class TransparencyStateShard extends RenderStateShard {
    }

    public static class CullStateShard extends RenderStateShard {
    }

    public static class LightmapStateShard extends RenderStateShard {
    }

    public static class OverlayStateShard extends RenderStateShard {
    }

    public static class TextureStateShard extends RenderStateShard {
        /**
         * Arguments are dropped here; Minecraft binds the texture for the render type.
         */
        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
        }
    }
}
