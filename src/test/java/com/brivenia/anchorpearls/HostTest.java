/*
 * Gives each test a fresh example host, its overworld and its player, and stops the server after
 * each test. Tests advance time only through tick, which runs whole server ticks, and act through
 * the player's game mode so the same paths as real clicks run. The other helpers place anchors,
 * build bound pearls, open a portal directly through the portal manager, list entities of a type
 * and read an anchor's charged state.
 */
package com.brivenia.anchorpearls;

import com.brivenia.anchorpearls.anchor.BoundAnchor;
import com.brivenia.anchorpearls.block.AnchorBlock;
import com.brivenia.anchorpearls.portal.AnchorPortalManager;
import com.brivenia.anchorpearls.registry.ModBlocks;
import com.brivenia.anchorpearls.registry.ModItems;

import example.ExampleHost;

import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * Boots the example host before each test and acts as its player.
 */
abstract class HostTest {
    protected ExampleHost host;
    protected ServerLevel level;
    protected ServerPlayer player;

    @BeforeEach
    void boot() {
        this.host = new ExampleHost();
        this.level = this.host.server.overworld();
        this.player = this.host.player;
    }

    @AfterEach
    void stop() {
        this.host.server.stopServer();
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Each call is one server tick; the supplier always reports time left.
            this.host.server.tickServer(() -> true);
        }
    }

    protected BlockPos placeAnchor(ServerLevel level, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        // Flag 3 notifies neighbours and clients, as a real placement does.
        level.setBlock(pos, ModBlocks.ANCHOR_BLOCK.get().defaultBlockState(), 3);
        return pos;
    }

    // Opens a pearl portal in front of the player, as a pearl landing at (0.5, 64, 5.5) does
    protected void openPortal(ServerLevel anchorLevel, BlockPos anchor) {
        // Always opens in the host's overworld at the fixed landing spot, whatever level holds the
        // anchor; the anchor's level only goes into the binding.
        AnchorPortalManager.openPortal(this.level, new Vec3(0.5, 64.0, 5.5), new BoundAnchor(anchorLevel.dimension(), anchor, "Anchor Block"), this.player);
    }

    protected ItemStack boundPearl(ServerLevel level, BlockPos anchor) {
        ItemStack pearl = new ItemStack(ModItems.ANCHOR_PEARL.get());
        // The label matches the block name that sneak-binding records in PearlTest.
        BoundAnchor.store(pearl, new BoundAnchor(level.dimension(), anchor, "Anchor Block"));
        return pearl;
    }

    protected ItemStack hold(ItemStack stack) {
        // Fills hotbar slot 0, which the tests use as the main hand.
        this.player.getInventory().setItem(0, stack);
        return stack;
    }

    protected InteractionResult rightClick(BlockPos pos) {
        // Hits the top face at the block's centre, as a click from above would.
        return this.player.gameMode.useItemOn(this.player, this.level, this.player.getItemInHand(InteractionHand.MAIN_HAND),
                InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    protected InteractionResult rightClickAir() {
        return this.player.gameMode.useItem(this.player, this.level, this.player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
    }

    protected <T> List<T> entities(ServerLevel level, Class<T> type) {
        // getAllEntities is an Iterable, hence the spliterator; toList gives a snapshot that later
        // ticks don't change.
        return StreamSupport.stream(level.getAllEntities().spliterator(), false).filter(type::isInstance).map(type::cast).toList();
    }

    protected boolean charged(ServerLevel level, BlockPos pos) {
        // getValue throws if the block there has no CHARGED property, so the position must hold an
        // anchor block.
        return level.getBlockState(pos).getValue(AnchorBlock.CHARGED);
    }
}
