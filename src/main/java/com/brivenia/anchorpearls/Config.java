/*
 * Declares the mod's tunable values on one shared builder and then builds the spec from them;
 * other code reads the public value fields.
 */
package com.brivenia.anchorpearls;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Central configuration for tweakable behaviour like portal timings.
 */
public final class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Default is 160 ticks, eight seconds at 20 ticks per second; the allowed range is 20 to 1200.
     */
    public static final ModConfigSpec.IntValue PORTAL_DURATION_TICKS = BUILDER
            .comment("How long (in ticks) a thrown anchor pearl keeps the portal open.")
            .defineInRange("portalDurationTicks", 20 * 8, 20, 20 * 60);
    public static final ModConfigSpec.DoubleValue PORTAL_RADIUS = BUILDER
            .comment("Radius (in blocks) around the impact point that is treated as the portal entry area.")
            .defineInRange("portalRadius", 0.25, 0.25, 5.0);
    /**
     * Default is 320 ticks, sixteen seconds; the allowed range is 20 to 2400.
     */
    public static final ModConfigSpec.IntValue ANCHOR_BLOCK_PORTAL_DURATION_TICKS = BUILDER
            .comment("How long (in ticks) a redstone-powered anchor block keeps the portal open.")
            .defineInRange("anchorBlockPortalDurationTicks", 20 * 16, 20, 20 * 120);

    /**
     * Must stay below every define call: static fields initialise in source order, so a value
     * defined after build() would be left out of the spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    private Config() {
    }
}
