// Stand-in for Minecraft's RegistryFriendlyByteBuf: the packet buffer that item and menu codecs use.
package net.minecraft.network;

/**
 * Holds no RegistryAccess, unlike the game's.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    public RegistryFriendlyByteBuf() {
        super();
    }
}
