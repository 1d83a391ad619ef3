/*
 * Builds the anchor menu on both sides. The server constructor wraps the block entity's items and
 * data. The client constructor reads the block position from the open packet and uses a blank
 * two-slot container and three data values, which syncing fills in. Both meet in one constructor
 * that lays out the pearl and stabilizer slots, then 36 player inventory slots, and registers the
 * data, which the getters read as hundredths of a block.
 */
package com.brivenia.anchorpearls.menu;

import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;
import com.brivenia.anchorpearls.registry.ModBlocks;
import com.brivenia.anchorpearls.registry.ModItems;
import com.brivenia.anchorpearls.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Menu of the anchor block: a pearl slot, a stabilizer slot, the player's inventory and the synced portal offsets.
 */
public class AnchorBlockMenu extends AbstractContainerMenu {
    private static final int ANCHOR_SLOTS = 2;
    /**
     * Menu slots 0 and 1 belong to the anchor and 2 to 37 to the player; 38 is an exclusive end.
     */
    private static final int INVENTORY_END = ANCHOR_SLOTS + 36;

    private final ContainerData data;
    private final BlockPos blockPos;
    private final ContainerLevelAccess access;

    public AnchorBlockMenu(int containerId, Inventory inventory, FriendlyByteBuf buffer) {
        // With NULL access, stillValid always passes on the client.
        this(containerId, inventory, new SimpleContainer(ANCHOR_SLOTS), new SimpleContainerData(3), buffer.readBlockPos(), ContainerLevelAccess.NULL);
    }

    public AnchorBlockMenu(int containerId, Inventory inventory, AnchorBlockEntity blockEntity) {
        this(containerId, inventory, blockEntity.getItems(), blockEntity.getDataAccess(), blockEntity.getBlockPos(),
                ContainerLevelAccess.create(blockEntity.getLevel(), blockEntity.getBlockPos()));
    }

    private AnchorBlockMenu(int containerId, Inventory inventory, Container container, ContainerData data, BlockPos blockPos, ContainerLevelAccess access) {
        super(ModMenus.ANCHOR_BLOCK.get(), containerId);
        this.data = data;
        this.blockPos = blockPos;
        this.access = access;

        this.addSlot(new Slot(container, AnchorBlockEntity.PEARL_SLOT, 62, 76) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItems.ANCHOR_PEARL.get());
            }
        });
        this.addSlot(new Slot(container, AnchorBlockEntity.STABILIZER_SLOT, 98, 76) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(ModItems.ANCHOR_STABILIZER.get());
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Inventory indices 9 to 35 fill three rows; for example, row 1, col 2 is index 20
                // at (44, 126).
                this.addSlot(new Slot(inventory, col + row * 9 + 9, 8 + col * 18, 108 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(inventory, col, 8 + col * 18, 166));
        }
        // Synced values travel as 16-bit shorts, so an offset reaches the client intact only
        // within -327.68 to 327.67 blocks.
        this.addDataSlots(data);
    }

    public BlockPos getBlockPos() {
        return this.blockPos;
    }

    public double getPortalOffsetX() {
        // A raw value of 150 reads as 1.5 blocks, and -25 as -0.25.
        return this.data.get(0) / 100.0D;
    }

    public double getPortalOffsetY() {
        return this.data.get(1) / 100.0D;
    }

    public double getPortalOffsetZ() {
        return this.data.get(2) / 100.0D;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Anchor slots empty into the inventory starting from its last slot, at the hotbar end.
        // Inventory stacks try both anchor slots, whose mayPlace and size limits decide which slot
        // takes them.
        boolean moved = index < ANCHOR_SLOTS
                ? this.moveItemStackTo(stack, ANCHOR_SLOTS, INVENTORY_END, true)
                : this.moveItemStackTo(stack, 0, ANCHOR_SLOTS, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        // moveItemStackTo shrank stack in place; an emptied slot is cleared, otherwise it is
        // marked changed.
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        // Returning the pre-move copy makes the caller repeat the move while the slot still holds
        // the same item.
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return stillValid(this.access, player, ModBlocks.ANCHOR_BLOCK.get());
    }
}
