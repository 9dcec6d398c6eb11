// Stand-in for Minecraft's ClientLevel: the client's view of the player's dimension.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;
import java.util.function.LongSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension, LongSupplier gameTime, Consumer<String> out) {
        super(dimension, true, gameTime, out);
    }
}
