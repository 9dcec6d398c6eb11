/*
 * Builds the container menu for a biome radar held in one hand: one battery slot plus the player's
 * 36 inventory slots. The server constructor wraps the held radar stack in a
 * RadarBatteryContainer, so battery edits are written back onto that stack, and adds the player
 * and hand to BiomeRadarItem.OPEN_MENUS until removed runs. The client constructor only shows a
 * battery copy decoded from the open packet. Both constructors add the battery slot first, and
 * quickMoveStack relies on that order.
 */
package com.valtemex.oreradar.menu;

import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.item.BiomeRadarItem;
import com.valtemex.oreradar.item.ModItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class BiomeRadarMenu extends AbstractContainerMenu {
    public static final int BATTERY_SLOT_Y = 239;
    private static final int SLOT_SIZE = 18;
    private static final int INVENTORY_COLUMNS = 9;
    private static final int PANEL_WIDTH = 236;
    /**
     * Centres the nine-column grid: (236 - 9 * 18) / 2 = 37 pixels from the panel's left edge.
     */
    private static final int INVENTORY_X = (PANEL_WIDTH - INVENTORY_COLUMNS * SLOT_SIZE) / 2;
    /**
     * Centres a single slot: (236 - 18) / 2 = 109.
     */
    private static final int BATTERY_SLOT_X = (PANEL_WIDTH - SLOT_SIZE) / 2;

    private final Player player;
    private final InteractionHand hand;

    public BiomeRadarMenu(int containerId, Inventory playerInventory, Player player, InteractionHand hand) {
        super(ModMenuTypes.BIOME_RADAR_MENU.get(), containerId);
        this.player = player;
        this.hand = hand;

        // The stack is read from the hand once, and the container writes to this same stack object
        // for as long as the menu is open.
        ItemStack radarStack = player.getItemInHand(hand);
        RadarBatteryContainer batteryContainer = new RadarBatteryContainer(radarStack,
                ModDataComponents.BIOME_RADAR_BATTERY.get());

        // The battery slot has to be added before the inventory so it gets menu index 0, which
        // quickMoveStack hard-codes.
        addBatterySlot(batteryContainer);
        addPlayerInventorySlots(playerInventory);

        // Only the server tracks open menus; the client constructor and the client side of removed
        // leave OPEN_MENUS alone.
        if (!player.level().isClientSide()) {
            BiomeRadarItem.OPEN_MENUS.add(new BiomeRadarItem.RadarKey(player.getUUID(), hand));
        }
    }

    /**
     * Client-side constructor used by the menu type factory: the hand and battery come from the
     * open packet, and the battery slot edits a detached copy.
     */
    public BiomeRadarMenu(int containerId, Inventory playerInventory, InteractionHand hand,
                          ItemStack syncedBattery) {
        super(ModMenuTypes.BIOME_RADAR_MENU.get(), containerId);
        this.player = playerInventory.player;
        this.hand = hand;

        RadarBatteryContainer batteryContainer = new RadarBatteryContainer(syncedBattery);

        addBatterySlot(batteryContainer);
        addPlayerInventorySlots(playerInventory);
    }

    private void addBatterySlot(RadarBatteryContainer batteryContainer) {
        this.addSlot(new Slot(batteryContainer, 0, BATTERY_SLOT_X, BATTERY_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.getItem() == ModItems.RADAR_BATTERY.get();
            }
        });
    }

    private void addPlayerInventorySlots(Inventory playerInventory) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < INVENTORY_COLUMNS; col++) {
                // Container index col + row * 9 + 9 maps rows 0 to 2 onto inventory indices 9 to
                // 35; for example, row 1, column 4 is index 22, drawn at x 37 + 72 = 109, y 291.
                this.addSlot(new Slot(playerInventory, col + row * INVENTORY_COLUMNS + 9,
                        INVENTORY_X + col * SLOT_SIZE, 273 + row * SLOT_SIZE));
            }
        }

        // Hotbar indices 0 to 8 come last, at menu indices 28 to 36, on a row at y 335, which is 8
        // pixels lower than the main rows' spacing alone would place it (309 + 18 = 327).
        for (int col = 0; col < INVENTORY_COLUMNS; col++) {
            this.addSlot(new Slot(playerInventory, col,
                    INVENTORY_X + col * SLOT_SIZE, 335));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Menu index 0 is the battery, 1 to 27 the main inventory and 28 to 36 the hotbar.
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack original = slot.getItem();
        ItemStack result = original.copy();

        int batterySlotIndex = 0;
        int playerInvStart = 1;
        int playerInvEnd = this.slots.size();

        if (index == batterySlotIndex) {
            // Reverse order fills from the end of the range, so the hotbar is tried first,
            // starting at menu index 36.
            if (!this.moveItemStackTo(original, playerInvStart, playerInvEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Only radar batteries are shift-moved out of the inventory; any other item stays
            // where it is and EMPTY is returned.
            if (original.getItem() == ModItems.RADAR_BATTERY.get()) {
                if (!this.moveItemStackTo(original, batterySlotIndex, batterySlotIndex + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                return ItemStack.EMPTY;
            }
        }

        // A fully moved stack empties the source slot; a partial move keeps the remainder, and
        // setChanged lets the battery container persist it when the source is slot 0.
        if (original.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // Returns the stack as it was before the move; EMPTY means nothing moved.
        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu closes once the player no longer holds a biome radar in the recorded hand, for
        // example after dropping it.
        return player == this.player &&
                !player.getItemInHand(this.hand).isEmpty() &&
                player.getItemInHand(this.hand).getItem() instanceof BiomeRadarItem;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide()) {
            // Builds a key from the same UUID and hand that the server constructor added.
            BiomeRadarItem.OPEN_MENUS.remove(new BiomeRadarItem.RadarKey(player.getUUID(), this.hand));
        }
    }

    public InteractionHand getHand() {
        return this.hand;
    }
}
