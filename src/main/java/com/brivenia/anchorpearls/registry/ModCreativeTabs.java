/*
 * Builds the mod's creative tab, whose icon and contents are read from the item holders only when
 * the tab is shown, so the items are registered by then even though the tab itself is declared
 * separately.
 */
package com.brivenia.anchorpearls.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the creative mode tab used to group all Anchor Pearls content in the inventory.
 */
public final class ModCreativeTabs {

    private ModCreativeTabs() {
    }

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "anchorpearls");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ANCHOR_PEARLS_TAB = CREATIVE_MODE_TABS.register(
            "anchor_pearls",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.anchorpearls"))
                    .icon(() -> new ItemStack(ModItems.ANCHOR_PEARL.get()))
                    .displayItems((parameters, output) -> {
                        // Entries appear in the order they are accepted: the pearl, then the
                        // stabilizer, then the anchor block's item.
                        output.accept(ModItems.ANCHOR_PEARL.get());
                        output.accept(ModItems.ANCHOR_STABILIZER.get());
                        output.accept(ModItems.ANCHOR_BLOCK_ITEM.get());
                    })
                    .build());
}
