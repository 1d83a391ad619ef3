// Stand-in for Minecraft 1.21.1.
package net.minecraft.server.level;

import io.netty.buffer.Unpooled;

import java.util.OptionalInt;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level) {
        super(level);
        this.server = server;
    }

    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        this.teleportTo(newLevel, x, y, z, Set.of(), yRot, xRot);
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, BlockPos pos) {
        // Counts up without bound, while the game wraps the id into 1 to 100.
        this.containerCounter++;
        // No previous menu is closed and a null menu is not handled, both of which the game does
        // before going on.
        AbstractContainerMenu menu = provider.createMenu(this.containerCounter, this.getInventory(), this);
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        buffer.writeBlockPos(pos);
        this.openClientScreen(menu.getType(), menu, buffer, provider.getDisplayName());
        this.containerMenu = menu;
        menu.broadcastChanges();
        return OptionalInt.of(this.containerCounter);
    }

    private <T extends AbstractContainerMenu> void openClientScreen(MenuType<T> type, AbstractContainerMenu menu, RegistryFriendlyByteBuf buffer, Component title) {
        // The client-side menu lives in the same process and receives slot and data changes
        // through direct calls instead of packets.
        T clientMenu = type.create(this.containerCounter, this.getInventory(), buffer);
        menu.setSynchronizer(new ContainerSynchronizer() {
            @Override
            public void sendSlotChange(AbstractContainerMenu container, int slot, ItemStack stack) {
                clientMenu.setItem(slot, 0, stack);
            }

            @Override
            public void sendDataChange(AbstractContainerMenu container, int id, int value) {
                clientMenu.setData(id, value);
            }
        });
        MenuScreens.getScreenFactory(type).ifPresent(factory -> Minecraft.getInstance().setScreen(factory.create(clientMenu, this.getInventory(), title)));
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        // Clears the screen directly, while the game sends a close packet to the client.
        Minecraft.getInstance().setScreen(null);
    }
}
