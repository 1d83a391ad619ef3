/*
 * Registers the pearl, the stabilizer and the anchor block's item, which keeps default properties
 * and so stacks to 64. The block item looks up its block only when items register, which happens
 * after blocks.
 */
package com.brivenia.anchorpearls.registry;

import com.brivenia.anchorpearls.item.AnchorPearlItem;
import com.brivenia.anchorpearls.item.AnchorStabilizerItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers all items used by the Anchor Pearls mod.
 */
public final class ModItems {

    private ModItems() {
    }

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("anchorpearls");

    /**
     * Pearls stack to 16; the holder is typed as plain Item, so callers needing AnchorPearlItem
     * methods must cast.
     */
    public static final DeferredItem<Item> ANCHOR_PEARL = ITEMS.register("anchor_pearl",
            () -> new AnchorPearlItem(new Item.Properties().stacksTo(16)));

    /**
     * The stabilizer never stacks.
     */
    public static final DeferredItem<Item> ANCHOR_STABILIZER = ITEMS.register("anchor_stabilizer",
            () -> new AnchorStabilizerItem(new Item.Properties().stacksTo(1)));

    // Block item for the anchor block itself
    public static final DeferredItem<BlockItem> ANCHOR_BLOCK_ITEM = ITEMS.register("anchor_block",
            () -> new BlockItem(ModBlocks.ANCHOR_BLOCK.get(),
                    new Item.Properties()));
}
