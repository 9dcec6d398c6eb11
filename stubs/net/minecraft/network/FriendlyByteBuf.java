// Stand-in for Minecraft's FriendlyByteBuf: a growable heap ByteBuf the game writes packets into.
package net.minecraft.network;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;

/** Extends a concrete netty buffer, since netty's WrappedByteBuf is not public. */
public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    public FriendlyByteBuf() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }
}
