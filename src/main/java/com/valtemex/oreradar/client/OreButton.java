package com.valtemex.oreradar.client;

import com.valtemex.oreradar.ore.OreType;
import java.util.function.Consumer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** Grid button for one ore on the ore radar screen, shown as its block in the given dimension. */
public class OreButton extends TargetButton<OreType, OreButton> {
    public OreButton(int x, int y, int size, OreType type, ResourceKey<Level> dimension,
            Consumer<OreButton> onPress) {
        // Icon and name depend on the dimension and are fixed when the button is built. A button
        // made for one dimension keeps that look.
        super(x, y, size, type, type.getIcon(dimension), type.getDisplayName(dimension), onPress);
    }
}
