// Stand-in for Minecraft's Inventory: 36 slots (hotbar 0-8), the offhand as slot 40, and the selected hotbar slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;

    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.EMPTY));
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    public ItemStack getSelected() {
        return items.get(selected);
    }

    @Override
    public int getContainerSize() {
        return SLOT_OFFHAND + 1;
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            return items.get(slot);
        }
        return slot == SLOT_OFFHAND ? offhand.get(0) : ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < INVENTORY_SIZE) {
            items.set(slot, stack);
        } else if (slot == SLOT_OFFHAND) {
            offhand.set(0, stack);
        } else {
            throw new IndexOutOfBoundsException("No inventory slot " + slot);
        }
    }

    @Override
    public void setChanged() {
        // The player's inventory is read straight from its lists; nothing to write back.
    }

    /**
     * Adds the stack as the game does: first onto stacks of the same item with room, then into empty slots,
     * hotbar first. What does not fit stays in the given stack; returns whether anything was added.
     */
    public boolean add(ItemStack stack) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < INVENTORY_SIZE && !stack.isEmpty(); i++) {
                ItemStack here = items.get(i);
                if (pass == 0 && !here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                    int moved = Math.min(stack.getCount(), getMaxStackSize(here) - here.getCount());
                    if (moved > 0) {
                        here.grow(moved);
                        stack.shrink(moved);
                    }
                } else if (pass == 1 && here.isEmpty()) {
                    items.set(i, stack.split(getMaxStackSize(stack)));
                }
            }
        }
        return stack.getCount() < before;
    }

    /** Calls inventoryTick for every stack, as the game does: the offhand list passes its own index 0. */
    public void tick() {
        for (List<ItemStack> compartment : List.of(items, offhand)) {
            for (int i = 0; i < compartment.size(); i++) {
                if (!compartment.get(i).isEmpty()) {
                    compartment.get(i).inventoryTick(player.level(), player, i, selected == i);
                }
            }
        }
    }
}
