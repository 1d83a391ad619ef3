// Stand-in for Minecraft 1.21.1.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer() {
        // Only overworld and nether are created here, with fixed seeds; Minecraft also creates the
        // End.
        this.levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, RandomSource.create(1L)));
        this.levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, RandomSource.create(2L)));
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    /**
     * Only ServerTickEvent.Post is posted; NeoForge also posts ServerTickEvent.Pre before the
     * levels tick.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        for (ServerLevel level : this.levels.values()) {
            level.tick(hasTimeLeft);
        }
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        for (ServerPlayer player : this.playerList.getPlayers()) {
            if (player.containerMenu != null && !player.containerMenu.stillValid(player)) {
                player.closeContainer();
            } else if (player.containerMenu != null) {
                player.containerMenu.broadcastChanges();
            }
        }
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }
}
