package com.valtemex.oreradar.client;

import com.valtemex.oreradar.biome.BiomeType;
import java.util.function.Consumer;

/** Grid button for one biome on the biome radar screen. */
public class BiomeButton extends TargetButton<BiomeType, BiomeButton> {
    /**
     * Icon and name come from the biome type alone, so no dimension is passed.
     */
    public BiomeButton(int x, int y, int size, BiomeType type, Consumer<BiomeButton> onPress) {
        super(x, y, size, type, type.getIcon(), type.getDisplayName(), onPress);
    }
}
