/*
 * Registers the anchor block's menu type, whose factory receives the window id, the player
 * inventory and a buffer of extra data, so AnchorBlockMenu can be built on the client from what
 * the server sends when the menu opens.
 */
package com.brivenia.anchorpearls.registry;

import com.brivenia.anchorpearls.menu.AnchorBlockMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the menu types for the Anchor Pearls mod.
 */
public final class ModMenus {

    private ModMenus() {
    }

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "anchorpearls");

    /**
     * Sharing the name anchor_block with the block and block entity is allowed because each
     * registry keeps its own names.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AnchorBlockMenu>> ANCHOR_BLOCK =
            MENUS.register("anchor_block",
                    () -> IMenuTypeExtension.create(AnchorBlockMenu::new));
}
