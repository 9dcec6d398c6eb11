/*
 * Builds the container menu for an ore radar held in one hand: a battery slot backed by the radar
 * stack, followed by the player's main inventory and hotbar. On the server, the battery lives in a
 * RadarBatteryContainer that writes to the held stack's ore-radar battery component, and
 * OreRadarItem.OPEN_MENUS holds the player and hand between construction and removed. The client
 * constructor, reached through ModMenuTypes, shows only a detached battery copy. The layout is the
 * same as the other radar menus, with a lower panel offset.
 */
package com.valtemex.oreradar.menu;

import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.item.ModItems;
import com.valtemex.oreradar.item.OreRadarItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class OreRadarMenu extends AbstractContainerMenu {

    private static final int BATTERY_SLOT_Y = 146;
    private static final int SLOT_SIZE = 18;
    private static final int INVENTORY_COLUMNS = 9;
    private static final int PANEL_WIDTH = 236;
    /**
     * (236 - 162) / 2 = 37, so the 162-pixel grid sits centred in the panel.
     */
    private static final int INVENTORY_X = (PANEL_WIDTH - INVENTORY_COLUMNS * SLOT_SIZE) / 2;
    /**
     * (236 - 18) / 2 = 109 centres the battery slot horizontally.
     */
    private static final int BATTERY_SLOT_X = (PANEL_WIDTH - SLOT_SIZE) / 2;

    private final Player player;
    private final InteractionHand hand;

    public OreRadarMenu(int containerId, Inventory playerInventory, Player player, InteractionHand hand) {
        super(ModMenuTypes.ORE_RADAR_MENU.get(), containerId);
        this.player = player;
        this.hand = hand;

        // The container keeps a reference to this stack and writes battery changes straight onto
        // it.
        ItemStack radarStack = player.getItemInHand(hand);
        RadarBatteryContainer batteryContainer = new RadarBatteryContainer(radarStack,
                ModDataComponents.ORE_RADAR_BATTERY.get());

        // The battery slot must stay first so that it is menu index 0, the index quickMoveStack
        // treats as the battery.
        addBatterySlot(batteryContainer);
        addPlayerInventorySlots(playerInventory);

        // OPEN_MENUS is only changed on the server, here and in removed.
        if (!player.level().isClientSide()) {
            OreRadarItem.OPEN_MENUS.add(new OreRadarItem.RadarKey(player.getUUID(), hand));
        }
    }

    /**
     * Client constructor: nothing written to this battery container reaches a radar stack.
     */
    public OreRadarMenu(int containerId, Inventory playerInventory, InteractionHand hand,
                        ItemStack syncedBattery) {
        super(ModMenuTypes.ORE_RADAR_MENU.get(), containerId);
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
                // Rows 0 to 2 use inventory indices 9 to 35, drawn at y 176, 194 and 212; for
                // example, row 2, column 0 is index 27 at x 37.
                this.addSlot(new Slot(playerInventory, col + row * INVENTORY_COLUMNS + 9,
                        INVENTORY_X + col * SLOT_SIZE, 176 + row * SLOT_SIZE));
            }
        }

        // Hotbar indices 0 to 8 become menu indices 28 to 36, at y 234, 4 pixels below where the
        // main rows' spacing alone would place it (212 + 18 = 230).
        for (int col = 0; col < INVENTORY_COLUMNS; col++) {
            this.addSlot(new Slot(playerInventory, col,
                    INVENTORY_X + col * SLOT_SIZE, 234));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack original = slot.getItem();
        ItemStack result = original.copy();

        // These indices match the add order: battery at 0, then 36 inventory slots ending at
        // slots.size() - 1.
        int batterySlotIndex = 0;
        int playerInvStart = 1;
        int playerInvEnd = this.slots.size();

        if (index == batterySlotIndex) {
            // With reverse set, the search starts at the last hotbar slot and works back toward
            // the main inventory.
            if (!this.moveItemStackTo(original, playerInvStart, playerInvEnd, true)) {
                return ItemStack.EMPTY;
            }
        } else {
            // Shift-clicking any other item out of the inventory does nothing.
            if (original.getItem() == ModItems.RADAR_BATTERY.get()) {
                if (!this.moveItemStackTo(original, batterySlotIndex, batterySlotIndex + 1, false)) {
                    return ItemStack.EMPTY;
                }
            } else {
                return ItemStack.EMPTY;
            }
        }

        // Clearing through set, or calling setChanged, notifies the slot's container; for the
        // battery slot, this is what updates the radar's component.
        if (original.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        return result;
    }

    @Override
    public boolean stillValid(Player player) {
        // The menu stays valid only for the player who opened it, while an ore radar is still in
        // the same hand.
        return player == this.player &&
                !player.getItemInHand(this.hand).isEmpty() &&
                player.getItemInHand(this.hand).getItem() instanceof OreRadarItem;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide()) {
            // A key with the same UUID and hand as the one added in the server constructor.
            OreRadarItem.OPEN_MENUS.remove(new OreRadarItem.RadarKey(player.getUUID(), this.hand));
        }
    }

    public InteractionHand getHand() {
        return this.hand;
    }
}
