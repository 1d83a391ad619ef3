/*
 * Used on an anchor block, the pearl stack records that block's dimension, position and name and
 * tells the player. Sneak-use on a bound stack erases the record. Any other use throws an
 * AnchorPearlEntity carrying the stack and any bound anchor, and takes one pearl.
 */
package com.brivenia.anchorpearls.item;

import com.brivenia.anchorpearls.anchor.BoundAnchor;
import com.brivenia.anchorpearls.entity.AnchorPearlEntity;
import com.brivenia.anchorpearls.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * Pearl that binds to an anchor block and, once thrown, opens a portal back to it where it lands.
 */
public class AnchorPearlItem extends Item {
    public AnchorPearlItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Any other block gives PASS, after which the game calls use, so the pearl is thrown
        // instead.
        if (!level.getBlockState(pos).is(ModBlocks.ANCHOR_BLOCK.get())) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            // Stored as a resolved string, not a translation key.
            String blockName = level.getBlockState(pos).getBlock().getName().getString();
            BoundAnchor.store(context.getItemInHand(), new BoundAnchor(level.dimension(), pos, blockName));
            // true shows the message above the hotbar rather than in chat.
            context.getPlayer().displayClientMessage(Component.translatable("message.anchorpearls.bound", blockName), true);
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Sneaking with an unbound pearl falls through and throws it.
        if (player.isShiftKeyDown() && BoundAnchor.from(stack).isPresent()) {
            if (!level.isClientSide) {
                BoundAnchor.clear(stack);
                player.displayClientMessage(Component.translatable("message.anchorpearls.unbound"), true);
            }
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }

        // Pitch is 0.4 divided by a value in [0.8, 1.2): 0.5 at the low end, about 0.33 at the
        // high end.
        level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_PEARL_THROW, SoundSource.NEUTRAL,
                0.5F, 0.4F / (level.random.nextFloat() * 0.4F + 0.8F));
        if (!level.isClientSide) {
            AnchorPearlEntity pearl = new AnchorPearlEntity(level, player);
            pearl.setItem(stack);
            BoundAnchor.from(stack).ifPresent(pearl::setAnchor);
            // Uses the same velocity of 1.5 and inaccuracy of 1.0 as a vanilla ender pearl throw.
            pearl.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
            level.addFreshEntity(pearl);
        }
        // Runs on both sides and shrinks the stack by one unless the player has infinite
        // materials, as in creative mode.
        stack.consume(1, player);
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
