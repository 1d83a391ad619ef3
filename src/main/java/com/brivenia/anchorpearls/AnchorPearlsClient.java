/*
 * Client-only entry point: the mod constructor registers a configuration screen, and two static
 * handlers on the client event bus bind renderers to the pearl and portal entity types and a
 * screen to the anchor block menu.
 */
package com.brivenia.anchorpearls;

import com.brivenia.anchorpearls.client.render.AnchorPortalRenderer;
import com.brivenia.anchorpearls.client.screen.AnchorBlockScreen;
import com.brivenia.anchorpearls.registry.ModEntityTypes;
import com.brivenia.anchorpearls.registry.ModMenus;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "anchorpearls", dist = Dist.CLIENT)
@EventBusSubscriber(modid = "anchorpearls", value = Dist.CLIENT)
public class AnchorPearlsClient {
    public AnchorPearlsClient(ModContainer container) {
        // Lets the mods list open a configuration screen generated from this mod's registered
        // config.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Renderer registration is queued onto the main thread because client setup handlers may
        // run in parallel.
        event.enqueueWork(() -> {
            // The thrown pearl is drawn as a flat item sprite, using the item that the entity
            // reports.
            EntityRenderers.register(ModEntityTypes.ANCHOR_PEARL.get(), ThrownItemRenderer::new);
            EntityRenderers.register(ModEntityTypes.ANCHOR_PORTAL.get(), AnchorPortalRenderer::new);
        });
    }

    @SubscribeEvent
    static void onRegisterMenus(RegisterMenuScreensEvent event) {
        // Maps the menu type to the screen constructor, so opening that menu on the client shows
        // an AnchorBlockScreen.
        event.register(ModMenus.ANCHOR_BLOCK.get(), (menu, inv, title) -> new AnchorBlockScreen(menu, inv, title));
    }
}
