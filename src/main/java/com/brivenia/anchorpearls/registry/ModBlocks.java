/*
 * Defines the anchor block as an AnchorBlock with purple map colour and ancient-debris sounds,
 * created lazily when the block registry fires.
 */
package com.brivenia.anchorpearls.registry;

import com.brivenia.anchorpearls.block.AnchorBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all blocks used by the Anchor Pearls mod.
 */
public final class ModBlocks {

    private ModBlocks() {
    }

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("anchorpearls");

    /**
     * strength(1.5f) sets both hardness and blast resistance to 1.5, and noOcclusion stops this
     * block from hiding the faces of the blocks next to it.
     */
    public static final DeferredBlock<Block> ANCHOR_BLOCK = BLOCKS.register("anchor_block",
            () -> new AnchorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_PURPLE)
                    .strength(1.5f)
                    .sound(SoundType.ANCIENT_DEBRIS)
                    .noOcclusion()));
}
