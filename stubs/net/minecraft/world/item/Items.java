// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

public class Items {
    public static final Item DIRT = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace("dirt"), new BlockItem(Blocks.DIRT, new Item.Properties()));
}
