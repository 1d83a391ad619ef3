/*
 * Lets a client ask the server to spawn a short-lived preview portal at an offset from an anchor
 * block. The payload carries the block position, three offsets and a show flag, and encode and
 * decode must agree on their order. On arrival the handler runs on the server thread and drops
 * requests from players more than 8 blocks from the block centre or aimed at a block that is not
 * an anchor. When show is set, it places a timed portal entity at the clamped offset, facing the
 * player's yaw snapped to a cardinal direction.
 */
package com.brivenia.anchorpearls.network;

import com.brivenia.anchorpearls.block.entity.AnchorBlockEntity;
import com.brivenia.anchorpearls.entity.AnchorPortalEntity;
import com.brivenia.anchorpearls.registry.ModEntityTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PreviewPortalMessage(BlockPos pos, double offsetX, double offsetY, double offsetZ, boolean show) implements CustomPacketPayload {
    public static final Type<PreviewPortalMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("anchorpearls", "preview_portal"));

    public static final StreamCodec<FriendlyByteBuf, PreviewPortalMessage> STREAM_CODEC = StreamCodec.ofMember(
        PreviewPortalMessage::encode, PreviewPortalMessage::decode
    );

    /**
     * The write order (position, x, y, z offsets, then the flag) must match decode exactly, or
     * every later field would be read from the wrong bytes.
     */
    public static void encode(PreviewPortalMessage message, FriendlyByteBuf buffer) {
        buffer.writeBlockPos(message.pos);
        buffer.writeDouble(message.offsetX);
        buffer.writeDouble(message.offsetY);
        buffer.writeDouble(message.offsetZ);
        buffer.writeBoolean(message.show);
    }

    public static PreviewPortalMessage decode(FriendlyByteBuf buffer) {
        var pos = buffer.readBlockPos();
        var x = buffer.readDouble();
        var y = buffer.readDouble();
        var z = buffer.readDouble();
        var show = buffer.readBoolean();
        return new PreviewPortalMessage(pos, x, y, z, show);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PreviewPortalMessage message, IPayloadContext context) {
        // enqueueWork defers the body to the main server thread, so the level and entity access
        // below doesn't happen on the network thread.
        context.enqueueWork(() -> {
            if (context.player() instanceof ServerPlayer player) {
                if (player.level() instanceof ServerLevel level) {
                    // Check if player is close enough to the block (within 8 blocks)
                    if (player.distanceToSqr(message.pos.getX() + 0.5, message.pos.getY() + 0.5, message.pos.getZ() + 0.5) > 64.0) {
                        return;
                    }
                    if (level.getBlockEntity(message.pos) instanceof AnchorBlockEntity anchor) {
                        if (message.show) {
                            // Create preview portal at the offset position, within 5 blocks
                            Vec3 previewPos = Vec3.atCenterOf(message.pos).add(Mth.clamp(message.offsetX, -5.0D, 5.0D), Mth.clamp(message.offsetY, -5.0D, 5.0D), Mth.clamp(message.offsetZ, -5.0D, 5.0D));
                            float yaw = snapToCardinalDirection(player.getYRot());
                            
                            // Temporary portal entity used only as a preview
                            var previewPortal = new AnchorPortalEntity(ModEntityTypes.ANCHOR_PORTAL.get(), level);
                            previewPortal.moveTo(previewPos.x, previewPos.y, previewPos.z, yaw, 0);
                            previewPortal.setPortalYaw(yaw);
                            previewPortal.setPortalColor(0xFFFFFF00);
                            // The lifetime keeps the preview from lingering once the player stops
                            // asking for it.
                            previewPortal.setLifetime(100); // 100 ticks (5 seconds)
                            level.addFreshEntity(previewPortal);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Wraps yaw to [-180, 180) and rounds it to the nearest multiple of 90; 134 gives 90, 136
     * gives 180, which the final wrap turns into -180, and -135 gives -90 because Math.round
     * rounds halves upward.
     */
    private static float snapToCardinalDirection(float yaw) {
        yaw = Mth.wrapDegrees(yaw);
        float snapped = Math.round(yaw / 90.0F) * 90.0F;
        return Mth.wrapDegrees(snapped);
    }
}
