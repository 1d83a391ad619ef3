/*
 * Sets up the mod when the loader constructs it. Seven deferred registers are attached to the mod
 * event bus, which adds their entries when it posts registry events, and payload registration also
 * listens on that bus. Server ticks and server stopping go on the game bus to the portal manager,
 * and a common config spec is registered with the mod container.
 */
package com.brivenia.anchorpearls;

import com.brivenia.anchorpearls.network.ModNetworking;
import com.brivenia.anchorpearls.portal.AnchorPortalManager;
import com.brivenia.anchorpearls.registry.ModBlockEntities;
import com.brivenia.anchorpearls.registry.ModBlocks;
import com.brivenia.anchorpearls.registry.ModCreativeTabs;
import com.brivenia.anchorpearls.registry.ModEntityTypes;
import com.brivenia.anchorpearls.registry.ModItems;
import com.brivenia.anchorpearls.registry.ModMenus;
import com.brivenia.anchorpearls.registry.ModSounds;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Entry point of the Anchor Pearls mod: registers its content, config, payloads and portal ticking.
 */
@Mod("anchorpearls")
public class AnchorPearls {
    public AnchorPearls(IEventBus modEventBus, ModContainer modContainer) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITIES.register(modEventBus);
        ModEntityTypes.ENTITY_TYPES.register(modEventBus);
        ModMenus.MENUS.register(modEventBus);
        ModSounds.SOUND_EVENTS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        // Payload types are declared later, when the mod bus posts its payload registration event.
        modEventBus.addListener(ModNetworking::register);

        NeoForge.EVENT_BUS.addListener(AnchorPortalManager::handleServerTick);
        NeoForge.EVENT_BUS.addListener(AnchorPortalManager::handleServerStopping);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
