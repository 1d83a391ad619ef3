// Stand-in for Minecraft 1.21.1.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent ENDER_PEARL_THROW = SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("entity.ender_pearl.throw"));
}
