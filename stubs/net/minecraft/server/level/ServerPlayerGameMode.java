// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = stack.use(level, player, hand);
        player.setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    // A use on a block that passes is followed by a use of the item, as the client does it.
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hitResult) {
        if (!player.isShiftKeyDown() || stack.isEmpty()) {
            // The block's useItemOn step is skipped and only useWithoutItem runs; Minecraft first
            // tries useItemOn with the held stack.
            InteractionResult result = level.getBlockState(hitResult.getBlockPos()).useWithoutItem(level, player, hitResult);
            if (result.consumesAction()) {
                return result;
            }
        }
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }
        InteractionResult result = stack.useOn(new UseOnContext(player, hand, hitResult));
        return result.consumesAction() ? result : this.useItem(player, level, stack, hand);
    }
}
