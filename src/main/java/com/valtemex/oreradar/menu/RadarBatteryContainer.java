/*
 * A one-slot container holding a radar's battery. The first constructor loads the battery from a
 * data component on the radar stack, and setChanged writes each change back to that component. The
 * second constructor holds a detached copy only.
 */
package com.valtemex.oreradar.menu;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class RadarBatteryContainer extends SimpleContainer {

    /**
     * Null in the client copy; setChanged uses this to skip the write-back.
     */
    private final ItemStack radarStack;
    private final DataComponentType<ItemStack> batteryComponent;

    public RadarBatteryContainer(ItemStack radarStack,
                                  DataComponentType<ItemStack> batteryComponent) {
        super(1);
        // Assigned before setItem below, because SimpleContainer.setItem calls setChanged, which
        // reads these fields.
        this.radarStack = radarStack;
        this.batteryComponent = batteryComponent;

        ItemStack existingBattery = radarStack.get(batteryComponent);
        if (existingBattery != null && !existingBattery.isEmpty()) {
            // Stores a copy, so slot edits reach the radar only through setChanged.
            this.setItem(0, existingBattery.copy());
        }
    }

    // Client-side copy without a backing radar stack; changes are not written back
    public RadarBatteryContainer(ItemStack syncedBattery) {
        super(1);
        this.radarStack = null;
        this.batteryComponent = null;
        if (syncedBattery != null && !syncedBattery.isEmpty()) {
            this.setItem(0, syncedBattery.copy());
        }
    }

    @Override
    public void setChanged() {
        super.setChanged();
        if (radarStack == null) {
            return;
        }
        ItemStack current = this.getItem(0);
        // An empty slot removes the component rather than storing an empty stack.
        if (current.isEmpty()) {
            radarStack.remove(batteryComponent);
        } else {
            radarStack.set(batteryComponent, current.copy());
        }
    }
}
