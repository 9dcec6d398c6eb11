/*
 * Builds the container menu for a structure radar held in one hand, with the battery as menu slot
 * 0 and the player's inventory after it. The server constructor ties the battery slot to the held
 * radar stack through a RadarBatteryContainer using the structure-radar battery component, and
 * keeps the player and hand in StructureRadarItem.OPEN_MENUS until removed. The client constructor
 * receives the hand and a battery copy decoded in ModMenuTypes and never writes to a radar.
 * Shift-clicking only moves batteries between the battery slot and the inventory.
 */
package com.valtemex.oreradar.menu;

import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.item.ModItems;
import com.valtemex.oreradar.item.StructureRadarItem;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class StructureRadarMenu extends AbstractContainerMenu {
    private static final int BATTERY_SLOT_Y = 219;
    private static final int SLOT_SIZE = 18;
    private static final int INVENTORY_COLUMNS = 9;
    private static final int PANEL_WIDTH = 236;
    /**
     * Left edge of the inventory grid: (236 - 9 * 18) / 2 = 37.
     */
    private static final int INVENTORY_X = (PANEL_WIDTH - INVENTORY_COLUMNS * SLOT_SIZE) / 2;
    /**
     * Left edge of the battery slot: (236 - 18) / 2 = 109.
     */
    private static final int BATTERY_SLOT_X = (PANEL_WIDTH - SLOT_SIZE) / 2;
    private final Player player;
    private final InteractionHand hand;

    public StructureRadarMenu(int containerId, Inventory playerInventory, Player player, InteractionHand hand) {
        super(ModMenuTypes.STRUCTURE_RADAR_MENU.get(), containerId);
        this.player = player;
        this.hand = hand;
        // The same stack object stays linked to the battery container for the life of the menu.
        ItemStack radarStack = player.getItemInHand(hand);
        RadarBatteryContainer batteryContainer = new RadarBatteryContainer(radarStack, ModDataComponents.STRUCTURE_RADAR_BATTERY.get());
        // Add order fixes the menu indices: the battery is 0, the main inventory 1 to 27 and the
        // hotbar 28 to 36.
        this.addBatterySlot(batteryContainer);
        this.addPlayerInventorySlots(playerInventory);
        // Open menus are tracked on the server only; the client constructor below adds nothing.
        if (!player.level().isClientSide()) {
            StructureRadarItem.OPEN_MENUS.add(new StructureRadarItem.RadarKey(player.getUUID(), hand));
        }
    }

    /**
     * Used on the client through the menu type factory; the battery shown here is a copy decoded
     * from the open packet.
     */
    public StructureRadarMenu(int containerId, Inventory playerInventory, InteractionHand hand, ItemStack syncedBattery) {
        super(ModMenuTypes.STRUCTURE_RADAR_MENU.get(), containerId);
        this.player = playerInventory.player;
        this.hand = hand;
        RadarBatteryContainer batteryContainer = new RadarBatteryContainer(syncedBattery);
        this.addBatterySlot(batteryContainer);
        this.addPlayerInventorySlots(playerInventory);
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
        // Main rows sit at y 253, 271 and 289; for example, row 1, column 8 is inventory index 26
        // at x 37 + 144 = 181.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < INVENTORY_COLUMNS; col++) {
                // Main inventory indices 9 to 35 form three rows above the hotbar, indices 0 to 8.
                this.addSlot(new Slot(playerInventory, col + row * INVENTORY_COLUMNS + 9,
                        INVENTORY_X + col * SLOT_SIZE, 253 + row * SLOT_SIZE));
            }
        }

        // The hotbar row is at y 315, 8 pixels below where the main rows' spacing alone would
        // place it (289 + 18 = 307).
        for (int col = 0; col < INVENTORY_COLUMNS; col++) {
            this.addSlot(new Slot(playerInventory, col, INVENTORY_X + col * SLOT_SIZE, 315));
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Menu index 0 is the battery; every other index is a player inventory slot.
        Slot slot = this.slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        } else {
            ItemStack original = slot.getItem();
            ItemStack result = original.copy();
            int batterySlotIndex = 0;
            int playerInvStart = 1;
            int playerInvEnd = this.slots.size();
            if (index == batterySlotIndex) {
                // Moving out of the battery slot tries the hotbar first, from menu index 36
                // downward, then the main inventory.
                if (!this.moveItemStackTo(original, playerInvStart, playerInvEnd, true)) {
                    return ItemStack.EMPTY;
                }
            } else {
                // Non-battery items are not shift-moved at all, so EMPTY is returned and the slot
                // is left untouched.
                if (original.getItem() != ModItems.RADAR_BATTERY.get()) {
                    return ItemStack.EMPTY;
                }

                // The target range is only menu index 0, so at most the battery slot can receive
                // the stack.
                if (!this.moveItemStackTo(original, batterySlotIndex, batterySlotIndex + 1, false)) {
                    return ItemStack.EMPTY;
                }
            }

            // Emptying through set, or calling setChanged on a partial move, makes the battery
            // container store or remove the radar's component when the source is the battery slot.
            if (original.isEmpty()) {
                slot.set(ItemStack.EMPTY);
            } else {
                slot.setChanged();
            }

            // The copy taken before the move; EMPTY is returned wherever nothing moved.
            return result;
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Holding any structure radar in the recorded hand keeps the menu open, and another
        // player, an empty hand or another item closes it.
        return player == this.player && !player.getItemInHand(this.hand).isEmpty() && player.getItemInHand(this.hand).getItem() instanceof StructureRadarItem;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        if (!player.level().isClientSide()) {
            // A key from the same UUID and hand that the server constructor added.
            StructureRadarItem.OPEN_MENUS.remove(new StructureRadarItem.RadarKey(player.getUUID(), this.hand));
        }
    }

    public InteractionHand getHand() {
        return this.hand;
    }
}
