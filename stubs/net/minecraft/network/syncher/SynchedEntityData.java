// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> items;

    private SynchedEntityData(Map<Integer, Object> items) {
        this.items = items;
    }

    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        // Ids come from one global counter; Minecraft counts per class hierarchy and rejects ids
        // above 254.
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) {
        return (T) this.items.get(key.id());
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        this.items.put(key.id(), value);
    }

    public static class Builder {
        private final Map<Integer, Object> items = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            this.items.put(key.id(), value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(this.items);
        }
    }
}
