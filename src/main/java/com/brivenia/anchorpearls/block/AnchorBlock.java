/*
 * Holds a pearl and a stabilizer in its block entity and opens that entity's menu when used. On a
 * rising redstone edge it asks the portal manager to open a portal at the block centre plus the
 * entity's offsets, leading to where the pearl is bound. No new portal opens while the CHARGED
 * state is true. Breaking the block drops what it holds.
 */
package com.brivenia.anchorpearls.block;

import com.brivenia.anchorpearls.Config;
import com.brivenia.anchorpearls.anchor.BoundAnchor;
import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;
import com.brivenia.anchorpearls.portal.AnchorPortalManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Anchor that pearls bind to; powered with a bound pearl inside, it opens a portal of its own.
 */
public class AnchorBlock extends Block implements EntityBlock {
    /**
     * Starts false; while it is true, neighbour updates open no further portal.
     */
    public static final BooleanProperty CHARGED = BooleanProperty.create("charged");

    public AnchorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        this.registerDefaultState(this.stateDefinition.any().setValue(CHARGED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CHARGED);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AnchorBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide && level.getBlockEntity(pos) instanceof AnchorBlockEntity anchor) {
            // Passing pos makes the client's menu constructor read this block position from the
            // open packet.
            player.openMenu(anchor, pos);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock, BlockPos neighborPos, boolean movedByPiston) {
        if (!(level instanceof ServerLevel serverLevel) || !(level.getBlockEntity(pos) instanceof AnchorBlockEntity anchor)) {
            return;
        }
        // Only a rising edge of power opens a portal, and never while one is already open
        if (!anchor.setPowered(level.hasNeighborSignal(pos)) || state.getValue(CHARGED)) {
            return;
        }
        BoundAnchor.from(anchor.getItems().getItem(AnchorBlockEntity.PEARL_SLOT)).ifPresent(bound -> {
            // Example: a block at (10, 64, -3) with offsets 0.5, 1.0 and 0 gives origin (11.0,
            // 65.5, -2.5).
            Vec3 origin = Vec3.atCenterOf(pos).add(anchor.getPortalOffsetX(), anchor.getPortalOffsetY(), anchor.getPortalOffsetZ());
            // Duration is read from config at this moment, so changing it affects only portals
            // opened later.
            AnchorPortalManager.openPortalFromAnchorBlock(serverLevel, origin, bound,
                    Config.ANCHOR_BLOCK_PORTAL_DURATION_TICKS.get(), pos, anchor.hasStabilizer());
        });
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Items drop only when the block itself goes; a state-only change such as CHARGED flipping
        // keeps them.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof AnchorBlockEntity anchor) {
            Containers.dropContents(level, pos, anchor.getItems());
        }
        // Called after the drop because it removes the block entity that holds the items.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}
