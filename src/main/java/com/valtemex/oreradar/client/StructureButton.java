package com.valtemex.oreradar.client;

import com.valtemex.oreradar.structure.StructureType;
import java.util.function.Consumer;

/** Grid button for one structure on the structure radar screen. */
public class StructureButton extends TargetButton<StructureType, StructureButton> {
    public StructureButton(int x, int y, int size, StructureType type, Consumer<StructureButton> onPress) {
        // Icon and name come from the structure type alone, with no dimension involved.
        super(x, y, size, type, type.getIcon(), type.getDisplayName(), onPress);
    }
}
