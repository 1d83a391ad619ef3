/*
 * Registers the mod's two client-to-server payloads, each with its type, stream codec and handler,
 * and offers a helper that sends any payload from the client to the server.
 */
package com.brivenia.anchorpearls.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class ModNetworking {
    private ModNetworking() {}

    public static void register(RegisterPayloadHandlersEvent event) {
        // Both payloads share this registrar and its version string "1".
        var registrar = event.registrar("1");
        registrar.playToServer(SetAnchorOffsetMessage.TYPE, SetAnchorOffsetMessage.STREAM_CODEC, SetAnchorOffsetMessage::handle);
        registrar.playToServer(PreviewPortalMessage.TYPE, PreviewPortalMessage.STREAM_CODEC, PreviewPortalMessage::handle);
    }

    public static void sendToServer(CustomPacketPayload message) {
        PacketDistributor.sendToServer(message);
    }
}
