// Stand-in for Minecraft 1.21.1.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        // Only 36 slots; Minecraft adds four armor and one offhand.
        super(36);
        this.player = player;
    }

    public ItemStack getSelected() {
        return this.getItem(this.selected);
    }

    public Component getDisplayName() {
        return Component.translatable("container.inventory");
    }
}
