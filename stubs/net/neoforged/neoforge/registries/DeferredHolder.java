// Stand-in for NeoForge 21.1.
package net.neoforged.neoforge.registries;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> {
    private final ResourceKey<R> key;
    private R value;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    /**
     * Unbound gives null here; NeoForge throws instead.
     */
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) this.value;
    }

    public ResourceLocation getId() {
        return this.key.location();
    }

    void bind(R value) {
        this.value = value;
    }
}
