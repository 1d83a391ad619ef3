/*
 * Confirms the mod's startup wiring against the example host: registry entries under the
 * anchorpearls namespace, the common config, the two network payloads, the client config screen,
 * the entity renderers and the menu screen, and that server ticks and server stop reach the portal
 * manager. The third test shortens the pearl portal duration through the config, proves the portal
 * honours it and restores the default in a finally block so later tests see 160 again. It ends
 * with the creative tab's title and item order and two translated item names.
 */
package com.brivenia.anchorpearls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivenia.anchorpearls.client.render.AnchorPortalRenderer;
import com.brivenia.anchorpearls.registry.ModCreativeTabs;
import com.brivenia.anchorpearls.registry.ModEntityTypes;
import com.brivenia.anchorpearls.registry.ModItems;
import com.brivenia.anchorpearls.registry.ModMenus;

import example.ExampleHost;

import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

import org.junit.jupiter.api.Test;

/**
 * Loading the mod and its client, the config and the creative tab.
 */
class LoadingTest extends HostTest {
    private static ResourceLocation id(String path) {
        // Every id checked here lives under the mod's namespace.
        return ResourceLocation.fromNamespaceAndPath("anchorpearls", path);
    }

    @Test
    void modRegistersContentConfigPayloadsAndPortalTicking() {
        assertTrue(BuiltInRegistries.BLOCK.keySet().contains(id("anchor_block")));
        assertTrue(BuiltInRegistries.ITEM.keySet().containsAll(List.of(id("anchor_pearl"), id("anchor_stabilizer"), id("anchor_block"))));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.keySet().contains(id("anchor_block")));
        assertTrue(BuiltInRegistries.ENTITY_TYPE.keySet().containsAll(List.of(id("anchor_pearl"), id("anchor_portal"))));
        assertTrue(BuiltInRegistries.MENU.keySet().contains(id("anchor_block")));
        // Counts all sounds under the namespace, so adding or removing one changes this six.
        assertEquals(6, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(key -> key.namespace().equals("anchorpearls")).count());
        assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.keySet().contains(id("anchor_pearls")));
        assertEquals(Config.SPEC, ExampleHost.CONTAINER.getConfig(ModConfig.Type.COMMON));
        assertTrue(NetworkRegistry.PAYLOADS.keySet().containsAll(List.of(id("preview_portal"), id("set_anchor_offset"))));

        BlockPos anchor = this.placeAnchor(this.level, 0, 64, 10);
        this.openPortal(this.level, anchor);
        this.tick(1);
        // Particles appear on the first tick only if the server ticks the portal manager.
        assertFalse(this.level.particles.isEmpty(), "a server tick reaches the portal manager");
        this.host.server.stopServer();
        // The stop hook has to discharge the anchor.
        assertFalse(this.charged(this.level, anchor), "a server stop reaches the portal manager");
    }

    @Test
    void clientRegistersConfigScreenRenderersAndMenuScreen() {
        IConfigScreenFactory factory = ExampleHost.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow();
        // null stands for the parent screen.
        assertInstanceOf(ConfigurationScreen.class, factory.createScreen(ExampleHost.CONTAINER, null));
        var renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context());
        assertInstanceOf(ThrownItemRenderer.class, renderers.get(ModEntityTypes.ANCHOR_PEARL.get()));
        assertInstanceOf(AnchorPortalRenderer.class, renderers.get(ModEntityTypes.ANCHOR_PORTAL.get()));
        assertTrue(MenuScreens.getScreenFactory(ModMenus.ANCHOR_BLOCK.get()).isPresent());
    }

    @Test
    void configDurationsAndCreativeTab() {
        assertEquals(160, Config.PORTAL_DURATION_TICKS.get());
        assertEquals(320, Config.ANCHOR_BLOCK_PORTAL_DURATION_TICKS.get());
        Config.PORTAL_DURATION_TICKS.set(40);
        try {
            BlockPos anchor = this.placeAnchor(this.level, 0, 64, 10);
            this.openPortal(this.level, anchor);
            // 20 warm-up ticks plus 39 of the 40-tick duration: still charged; the next tick
            // closes it.
            this.tick(20 + 39);
            assertTrue(this.charged(this.level, anchor));
            this.tick(1);
            assertFalse(this.charged(this.level, anchor), "the portal closes after the configured duration");
        } finally {
            Config.PORTAL_DURATION_TICKS.set(160);
        }

        assertEquals("Anchor Pearls", ModCreativeTabs.ANCHOR_PEARLS_TAB.get().getDisplayName().getString());
        // Order matters: pearl, stabilizer, then the block item.
        assertEquals(List.of(ModItems.ANCHOR_PEARL.get(), ModItems.ANCHOR_STABILIZER.get(), ModItems.ANCHOR_BLOCK_ITEM.get()),
                ModCreativeTabs.ANCHOR_PEARLS_TAB.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals("Anchor Pearl", Component.translatable(ModItems.ANCHOR_PEARL.get().getDescriptionId()).getString());
        assertEquals("Anchor Block", Component.translatable(ModItems.ANCHOR_BLOCK_ITEM.get().getDescriptionId()).getString());
    }
}
