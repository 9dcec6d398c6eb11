// Stand-in for Minecraft's ServerPlayer: opens menus, doing both the server's and the client's half.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    /**
     * The server menu from the provider, the extra data written into a buffer; then, as the client does on the
     * open-screen packet, the client menu from the MenuType's factory and that buffer, shown in its screen.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraDataWriter) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        RegistryFriendlyByteBuf extraData = new RegistryFriendlyByteBuf();
        extraDataWriter.accept(extraData);
        containerMenu = menu;

        Minecraft minecraft = Minecraft.getInstance();
        AbstractContainerMenu clientMenu = menu.getType().create(containerCounter, getInventory(), extraData);
        minecraft.setScreen(MenuScreens.create(clientMenu, getInventory(), provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }
}
