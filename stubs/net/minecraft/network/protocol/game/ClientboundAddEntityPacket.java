// Stand-in for Minecraft 1.21.1.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    /**
     * Both arguments are ignored, so no entity data is captured.
     */
    public ClientboundAddEntityPacket(Entity entity, ServerEntity serverEntity) {
    }
}
