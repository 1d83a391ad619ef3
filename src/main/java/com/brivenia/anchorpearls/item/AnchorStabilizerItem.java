package com.brivenia.anchorpearls.item;

import net.minecraft.world.item.Item;

/**
 * Stabilizer that keeps a redstone-powered anchor block portal open while the block stays powered.
 */
public class AnchorStabilizerItem extends Item {
    public AnchorStabilizerItem(Item.Properties properties) {
        super(properties);
    }
}
