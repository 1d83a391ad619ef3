// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu container, int slot, ItemStack stack);

    void sendDataChange(AbstractContainerMenu container, int id, int value);
}
