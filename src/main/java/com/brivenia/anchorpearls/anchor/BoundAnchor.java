/*
 * Records the dimension, block position and display name an anchor pearl is bound to, and moves
 * that record into and out of an item's custom data component. store and clear rewrite one
 * compound under a root key, and from reads it back through fromTag, which entity save data also
 * uses. resolve and center turn a record into a loaded server level and a world position.
 */
package com.brivenia.anchorpearls.anchor;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Simple container describing where an anchor pearl is bound.
 */
public record BoundAnchor(ResourceKey<Level> dimension, BlockPos pos, String blockName) {
    private static final String TAG_ROOT = "BoundAnchor";
    private static final String TAG_DIMENSION = "Dimension";
    private static final String TAG_POS = "Pos";
    private static final String TAG_BLOCK_NAME = "BlockName";

    public static Optional<BoundAnchor> from(ItemStack stack) {
        // A stack that never had custom data yields no binding.
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data == null) {
            return Optional.empty();
        }
        // copyTag returns a copy, so reading here never changes the stack.
        CompoundTag root = data.copyTag();
        // The type check rejects a root key that exists but does not hold a compound.
        if (!root.contains(TAG_ROOT, Tag.TAG_COMPOUND)) {
            return Optional.empty();
        }
        return fromTag(root.getCompound(TAG_ROOT));
    }

    public static Optional<BoundAnchor> fromTag(CompoundTag tag) {
        if (tag == null) {
            return Optional.empty();
        }
        // Dimension and Pos are required; the block name is optional.
        if (!tag.contains(TAG_DIMENSION) || !tag.contains(TAG_POS)) {
            return Optional.empty();
        }
        // tryParse returns null for a malformed id instead of throwing, and that becomes an empty
        // result.
        ResourceLocation location = ResourceLocation.tryParse(tag.getString(TAG_DIMENSION));
        if (location == null) {
            return Optional.empty();
        }
        ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, location);
        String name = tag.contains(TAG_BLOCK_NAME) ? tag.getString(TAG_BLOCK_NAME) : "Anchor Block";
        // The position is stored as one packed long, so asLong in toTag and BlockPos.of here must
        // stay paired.
        return Optional.of(new BoundAnchor(dimension, BlockPos.of(tag.getLong(TAG_POS)), name));
    }

    public static void clear(ItemStack stack) {
        // Only the root key is removed; any other custom data on the stack is kept.
        CustomData.update(DataComponents.CUSTOM_DATA, stack, root -> root.remove(TAG_ROOT));
    }

    public static void store(ItemStack stack, BoundAnchor anchor) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, root -> root.put(TAG_ROOT, anchor.toTag()));
    }

    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.putString(TAG_DIMENSION, dimension.location().toString());
        tag.putLong(TAG_POS, pos.asLong());
        tag.putString(TAG_BLOCK_NAME, blockName);
        return tag;
    }

    public Optional<ServerLevel> resolve(MinecraftServer server) {
        // Empty when the server has no level loaded for this dimension.
        return Optional.ofNullable(server.getLevel(dimension));
    }

    public Vec3 center() {
        // Block centre raised half a block, which is the middle of the top face: a block at (10,
        // 64, -3) gives (10.5, 65.0, -2.5).
        return Vec3.atCenterOf(pos).add(0, 0.5, 0);
    }
}
