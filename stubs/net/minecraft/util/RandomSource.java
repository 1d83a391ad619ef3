// Stand-in for Minecraft 1.21.1.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    private RandomSource(long seed) {
        super(seed);
    }

    public static RandomSource create(long seed) {
        return new RandomSource(seed);
    }

    public static RandomSource create() {
        // Seeded from plain nanoTime, without the game's seed uniquifier.
        return new RandomSource(System.nanoTime());
    }
}
