// Stand-in for Minecraft 1.21.1.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new HashMap<>();

    public boolean contains(String key) {
        return this.tags.containsKey(key);
    }

    public boolean contains(String key, int type) {
        // Only the compound type is checked; any other type number just tests presence, whereas
        // Minecraft compares the stored tag's type.
        return type == TAG_COMPOUND ? this.tags.get(key) instanceof CompoundTag : this.tags.containsKey(key);
    }

    public Tag put(String key, Tag tag) {
        this.tags.put(key, tag);
        return tag;
    }

    public void putString(String key, String value) {
        this.tags.put(key, value);
    }

    public void putLong(String key, long value) {
        this.tags.put(key, value);
    }

    public void putInt(String key, int value) {
        this.tags.put(key, value);
    }

    public void putFloat(String key, float value) {
        this.tags.put(key, value);
    }

    public void putDouble(String key, double value) {
        this.tags.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        this.tags.put(key, value);
    }

    public String getString(String key) {
        return this.get(key, "");
    }

    public long getLong(String key) {
        return this.get(key, 0L);
    }

    public int getInt(String key) {
        return this.get(key, 0);
    }

    public float getFloat(String key) {
        return this.get(key, 0.0F);
    }

    public double getDouble(String key) {
        return this.get(key, 0.0);
    }

    public boolean getBoolean(String key) {
        return this.get(key, false);
    }

    public CompoundTag getCompound(String key) {
        return this.get(key, new CompoundTag());
    }

    public void remove(String key) {
        this.tags.remove(key);
    }

    public boolean isEmpty() {
        return this.tags.isEmpty();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        this.tags.forEach((key, value) -> copy.tags.put(key, value instanceof CompoundTag tag ? tag.copy() : value));
        return copy;
    }

    @SuppressWarnings("unchecked")
    private <T> T get(String key, T fallback) {
        Object value = this.tags.get(key);
        // A value of another type fails with ClassCastException at the caller; Minecraft's getters
        // return the default instead and convert between number types.
        return value == null ? fallback : (T) value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CompoundTag tag && tag.tags.equals(this.tags);
    }

    @Override
    public int hashCode() {
        return this.tags.hashCode();
    }
}
