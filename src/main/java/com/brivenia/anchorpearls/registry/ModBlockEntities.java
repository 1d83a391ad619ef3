/*
 * Declares the block entity type for the anchor block through a deferred register under the
 * "anchorpearls" namespace, built lazily so the anchor block already exists when the type is bound
 * to it.
 */
package com.brivenia.anchorpearls.registry;

import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all block entity types used by the Anchor Pearls mod.
 */
public final class ModBlockEntities {

    private ModBlockEntities() {
    }

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "anchorpearls");

    /**
     * The builder ties AnchorBlockEntity to ModBlocks.ANCHOR_BLOCK alone, so the entity is valid
     * only in that block, and build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AnchorBlockEntity>> ANCHOR_BLOCK =
            BLOCK_ENTITIES.register("anchor_block",
                    () -> BlockEntityType.Builder.of(AnchorBlockEntity::new, ModBlocks.ANCHOR_BLOCK.get()).build(null));
}
