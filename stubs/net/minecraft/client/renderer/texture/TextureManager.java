// Stand-in for Minecraft 1.21.1.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> byPath = new HashMap<>();

    public ResourceLocation register(String name, DynamicTexture texture) {
        // Numbers by total textures, not per name like Minecraft.
        ResourceLocation location = ResourceLocation.withDefaultNamespace("dynamic/" + name + "_" + (this.byPath.size() + 1));
        this.byPath.put(location, texture);
        return location;
    }

    public DynamicTexture getTexture(ResourceLocation path) {
        return this.byPath.get(path);
    }
}
