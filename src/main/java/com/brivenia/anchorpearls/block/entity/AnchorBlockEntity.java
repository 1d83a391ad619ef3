/*
 * Stores an anchor block's two item slots, a three-axis portal offset and the last seen redstone
 * state, and saves all of them with the block. The menu reaches the slots through getItems and the
 * offset through getDataAccess, which scales each axis to whole hundredths so it fits the int data
 * channel. setPortalOffset writes all three axes and marks the block changed. setPowered compares
 * each new power state with the stored one, so callers learn only of an off-to-on edge. Loading
 * restores the powered flag, so a block that was powered before a reload sees no fresh edge.
 */
package com.brivenia.anchorpearls.block.entity;

import com.brivenia.anchorpearls.menu.AnchorBlockMenu;
import com.brivenia.anchorpearls.registry.ModBlockEntities;
import com.brivenia.anchorpearls.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the anchor block's pearl and stabilizer slots and the offset of the portal it opens.
 */
public class AnchorBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Index of the pearl slot in items, saved under the Pearl key.
     */
    public static final int PEARL_SLOT = 0;
    public static final int STABILIZER_SLOT = 1;

    /**
     * Two slots; overriding setChanged forwards every slot change to the block entity so the chunk
     * is marked as needing a save.
     */
    private final SimpleContainer items = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            super.setChanged();
            AnchorBlockEntity.this.setChanged();
        }
    };
    // Offsets travel to the menu as hundredths of a block
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int get(int index) {
            // Rounds to the nearest hundredth, e.g. an offset of 1.234 is sent as 123 and comes
            // back through set as 1.23.
            return (int) Math.round(AnchorBlockEntity.this.portalOffset[index] * 100.0D);
        }

        @Override
        public void set(int index, int value) {
            // The double literal keeps the division fractional, so 150 becomes 1.5 rather than 1.
            AnchorBlockEntity.this.portalOffset[index] = value / 100.0D;
        }

        @Override
        public int getCount() {
            // One entry per axis, matching portalOffset: index 0 is X, 1 is Y and 2 is Z.
            return 3;
        }
    };
    /**
     * Offsets in blocks, all starting at zero.
     */
    private final double[] portalOffset = new double[3];
    /**
     * Last state given to setPowered; it is saved so a reload doesn't report a false rising edge.
     */
    private boolean powered;

    public AnchorBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.ANCHOR_BLOCK.get(), pos, state);
    }

    public SimpleContainer getItems() {
        return this.items;
    }

    public ContainerData getDataAccess() {
        return this.dataAccess;
    }

    public double getPortalOffsetX() {
        return this.portalOffset[0];
    }

    public double getPortalOffsetY() {
        return this.portalOffset[1];
    }

    public double getPortalOffsetZ() {
        return this.portalOffset[2];
    }

    public void setPortalOffset(double x, double y, double z) {
        this.portalOffset[0] = x;
        this.portalOffset[1] = y;
        this.portalOffset[2] = z;
        // loadAdditional also goes through here, so loading marks the block changed as well.
        this.setChanged();
    }

    public boolean hasStabilizer() {
        // Checks the item type only, not the count.
        return this.items.getItem(STABILIZER_SLOT).is(ModItems.ANCHOR_STABILIZER.get());
    }

    public boolean isReceivingPower() {
        // Uses the entity's level, so the entity must already be placed in one.
        return this.level.hasNeighborSignal(this.worldPosition);
    }

    /**
     * Records the block's power and tells whether it has just turned on.
     */
    public boolean setPowered(boolean powered) {
        // True only on the off-to-on edge: stored false and new true gives true, true then true
        // gives false, and any call with false gives false.
        boolean risen = powered && !this.powered;
        this.powered = powered;
        return risen;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("container.anchorpearls.anchor_block");
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
        // The menu gets the entity itself, so it can reach both the slots and the offset data.
        return new AnchorBlockMenu(containerId, playerInventory, this);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putDouble("OffsetX", this.portalOffset[0]);
        tag.putDouble("OffsetY", this.portalOffset[1]);
        tag.putDouble("OffsetZ", this.portalOffset[2]);
        // saveOptional writes an empty slot too, and parseOptional in loadAdditional turns that
        // back into an empty stack.
        tag.put("Pearl", this.items.getItem(PEARL_SLOT).saveOptional(registries));
        tag.put("Stabilizer", this.items.getItem(STABILIZER_SLOT).saveOptional(registries));
        tag.putBoolean("Powered", this.powered);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0.0, so a tag without offsets gives a zero offset.
        this.setPortalOffset(tag.getDouble("OffsetX"), tag.getDouble("OffsetY"), tag.getDouble("OffsetZ"));
        this.items.setItem(PEARL_SLOT, ItemStack.parseOptional(registries, tag.getCompound("Pearl")));
        this.items.setItem(STABILIZER_SLOT, ItemStack.parseOptional(registries, tag.getCompound("Stabilizer")));
        // Set directly rather than through setPowered, so loading reports no edge.
        this.powered = tag.getBoolean("Powered");
    }
}
