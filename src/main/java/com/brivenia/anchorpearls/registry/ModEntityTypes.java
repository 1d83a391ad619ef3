/*
 * Registers two custom entity types, the anchor pearl and the anchor portal, each in the MISC
 * category and built lazily from its constructor reference. They differ in hitbox size and in how
 * far and how often the server syncs them to clients.
 */
package com.brivenia.anchorpearls.registry;

import com.brivenia.anchorpearls.entity.AnchorPearlEntity;
import com.brivenia.anchorpearls.entity.AnchorPortalEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers the custom entity types used by the Anchor Pearls mod.
 */
public final class ModEntityTypes {

    private ModEntityTypes() {
    }

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(Registries.ENTITY_TYPE, "anchorpearls");

    /**
     * A 0.25 by 0.25 block hitbox; clients within 4 chunks track it, and position updates go out
     * every 10 ticks.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AnchorPearlEntity>> ANCHOR_PEARL =
            ENTITY_TYPES.register("anchor_pearl",
                    () -> EntityType.Builder.<AnchorPearlEntity>of(AnchorPearlEntity::new, MobCategory.MISC)
                            .sized(0.25f, 0.25f)
                            .clientTrackingRange(4)
                            .updateInterval(10)
                            .build("anchorpearls:anchor_pearl"));

    /**
     * A 1.6 wide, 2.5 tall hitbox tracked from 32 chunks away with updates every tick, so it is
     * synced far more widely and often than the pearl.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<AnchorPortalEntity>> ANCHOR_PORTAL =
            ENTITY_TYPES.register("anchor_portal",
                    () -> EntityType.Builder.<AnchorPortalEntity>of(AnchorPortalEntity::new, MobCategory.MISC)
                            .sized(1.6f, 2.5f)
                            .clientTrackingRange(32)
                            .updateInterval(1)
                            .build("anchorpearls:anchor_portal"));
}
