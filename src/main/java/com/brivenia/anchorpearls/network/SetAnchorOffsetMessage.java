/*
 * Lets a client set the portal offset stored in an anchor block entity. The payload is the block
 * position plus three offsets, written and read in the same order. The handler runs on the server
 * thread, accepts only players within 8 blocks of the block centre and only positions holding an
 * anchor block entity, and stores each offset clamped to [-5, 5], matching the bounds the preview
 * message uses.
 */
package com.brivenia.anchorpearls.network;

import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SetAnchorOffsetMessage(BlockPos pos, double offsetX, double offsetY, double offsetZ) implements CustomPacketPayload {
    public static final Type<SetAnchorOffsetMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("anchorpearls", "set_anchor_offset"));

    public static final StreamCodec<FriendlyByteBuf, SetAnchorOffsetMessage> STREAM_CODEC = StreamCodec.ofMember(
        SetAnchorOffsetMessage::encode, SetAnchorOffsetMessage::decode
    );

    /**
     * The field order here must stay in step with decode.
     */
    public static void encode(SetAnchorOffsetMessage message, FriendlyByteBuf buffer) {
        buffer.writeBlockPos(message.pos);
        buffer.writeDouble(message.offsetX);
        buffer.writeDouble(message.offsetY);
        buffer.writeDouble(message.offsetZ);
    }

    /**
     * Reads position and offsets in the order encode writes them.
     */
    public static SetAnchorOffsetMessage decode(FriendlyByteBuf buffer) {
        var pos = buffer.readBlockPos();
        var x = buffer.readDouble();
        var y = buffer.readDouble();
        var z = buffer.readDouble();
        return new SetAnchorOffsetMessage(pos, x, y, z);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SetAnchorOffsetMessage message, IPayloadContext context) {
        // The work is deferred to the main server thread before touching the level or block
        // entity.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (player.level() instanceof ServerLevel level) {
                    // Check if player is close enough to the block (within 8 blocks)
                    if (player.distanceToSqr(message.pos.getX() + 0.5, message.pos.getY() + 0.5, message.pos.getZ() + 0.5) <= 64.0) {
                        if (level.getBlockEntity(message.pos) instanceof AnchorBlockEntity anchor) {
                            // Clamping happens here on the server, so a client sending offset (12,
                            // 0, -9) still stores (5, 0, -5).
                            anchor.setPortalOffset(Mth.clamp(message.offsetX, -5.0D, 5.0D), Mth.clamp(message.offsetY, -5.0D, 5.0D), Mth.clamp(message.offsetZ, -5.0D, 5.0D));
                        }
                    }
                }
            }
        });
    }
}
