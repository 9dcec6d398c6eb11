/*
 * Client screen for a held structure radar: it loads the stack's stored structure id and range,
 * lists the structures available in the player's current dimension as a button grid, and offers a
 * digits-only range field with apply and confirm buttons. selectedStructureId and range are the
 * shared state read by the buttons, the field and the per-frame cap hint. Choosing a structure,
 * applying the range and closing each clamp range between MIN_RANGE and the selected structure's
 * cap, then send id, range and hand to the server in one payload.
 */
package com.valtemex.oreradar.client;

import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.data.StructureRadarData;
import com.valtemex.oreradar.menu.StructureRadarMenu;
import com.valtemex.oreradar.network.SetStructureRadarDataPayload;
import com.valtemex.oreradar.structure.StructureType;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

public class StructureRadarScreen extends AbstractContainerScreen<StructureRadarMenu> {
    /**
     * Floor for every clamp of range in this class.
     */
    private static final int MIN_RANGE = 16;
    // Fallback cap used when the selected id matches no structure.
    private static final int FALLBACK_MAX_RANGE = 512;

    /**
     * Neighbouring buttons are 36 + 5 = 41 pixels apart in both directions.
     */
    private static final int BUTTON_SIZE = 36;
    private static final int BUTTON_GAP = 5;
    private static final int COLUMNS = 6;
    private static final int GRID_TOP = 20;
    /**
     * Confirm top is 315 + 18 + 10 = 343 below topPos; at 20 pixels tall it ends at 363, inside
     * the 373-pixel panel.
     */
    private static final int HOTBAR_Y = 315;
    private static final int SLOT_SIZE = 18;
    private static final int ACTION_BUTTON_WIDTH = 60;
    private static final int ACTION_BUTTON_HEIGHT = 20;
    private static final int ACTION_ROW_MARGIN_TOP = 10;

    /**
     * Selects which held stack is read, and is sent as a main-hand flag.
     */
    private final InteractionHand hand;
    private final List<StructureButton> structureButtons = new ArrayList<>();
    /**
     * Feeds currentMaxRange, so it is set before range is clamped; sendUpdate sends null as an
     * empty string.
     */
    private String selectedStructureId;
    private int range;
    private EditBox rangeBox;

    public StructureRadarScreen(StructureRadarMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.hand = menu.getHand();
        this.imageWidth = 236;
        this.imageHeight = 373;

        // A stack without the component falls back to StructureRadarData.DEFAULT.
        ItemStack radar = playerInventory.player.getItemInHand(hand);
        StructureRadarData data =
                radar.getOrDefault(ModDataComponents.STRUCTURE_RADAR_DATA.get(), StructureRadarData.DEFAULT);
        this.selectedStructureId = data.structureId();
        this.range = Mth.clamp(data.range(), MIN_RANGE, currentMaxRange());
    }

    /** Cap for the range field, based on the currently selected structure. */
    private int currentMaxRange() {
        return StructureType.byId(selectedStructureId)
                .map(StructureType::getMaxRange).orElse(FALLBACK_MAX_RANGE);
    }

    @Override
    protected void init() {
        super.init();

        int gridWidth = COLUMNS * BUTTON_SIZE + (COLUMNS - 1) * BUTTON_GAP;
        int startX = this.leftPos + (this.imageWidth - gridWidth) / 2;
        int startY = this.topPos + GRID_TOP;

        // init can run again, for instance after a resize, so the list is emptied to match the
        // rebuilt widgets.
        structureButtons.clear();
        ResourceKey<Level> currentDimension = Minecraft.getInstance().level.dimension();
        // Show only the structures that can appear in the player's current dimension.
        List<StructureType> availableStructures = new ArrayList<>();
        for (StructureType type : StructureType.values()) {
            if (type.isAvailableIn(currentDimension)) {
                availableStructures.add(type);
            }
        }
        // Ceiling division: 13 available structures give (13 + 5) / 6 = 3 rows.
        int rows = (availableStructures.size() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < availableStructures.size(); i++) {
            // Row-major order: index 7 lands in column 1 of row 1, at startX + 41, startY + 41.
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            StructureType type = availableStructures.get(i);
            StructureButton button = new StructureButton(
                    startX + col * (BUTTON_SIZE + BUTTON_GAP),
                    startY + row * (BUTTON_SIZE + BUTTON_GAP),
                    BUTTON_SIZE,
                    type,
                    this::onStructureSelected);
            // Only the button matching the stored id starts highlighted; none if it is unavailable
            // here.
            button.setSelected(type.getId().equals(selectedStructureId));
            structureButtons.add(button);
            addRenderableWidget(button);
        }

        // With 3 rows the field sits at startY + 3 * 41 + 10 = startY + 133, 80 wide and centered,
        // with apply 10 pixels to its right.
        int rangeFieldY = startY + rows * (BUTTON_SIZE + BUTTON_GAP) + ACTION_ROW_MARGIN_TOP;
        this.rangeBox = new EditBox(font, this.leftPos + this.imageWidth / 2 - 40, rangeFieldY, 80, 20,
                Component.translatable("gui.oreradar.range"));
        this.rangeBox.setFilter(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        // Digits only, at most 4, so a parsed value never exceeds 9999 and an empty field is what
        // makes parsing fail.
        this.rangeBox.setMaxLength(4);
        this.rangeBox.setValue(Integer.toString(this.range));
        addRenderableWidget(rangeBox);
        addRenderableWidget(new FlatButton(this.leftPos + this.imageWidth / 2 + 50, rangeFieldY,
                ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT, Component.translatable("gui.oreradar.apply"),
                this::applyRange));

        int actionRowY = this.topPos + HOTBAR_Y + SLOT_SIZE + ACTION_ROW_MARGIN_TOP;
        Component confirmLabel = Component.translatable("gui.oreradar.confirm");
        // The base width, widened to fit a longer label with 4 pixels each side.
        int confirmWidth = Math.max(ACTION_BUTTON_WIDTH, font.width(confirmLabel) + 8);
        int confirmX = this.leftPos + (this.imageWidth - confirmWidth) / 2;
        // Confirm goes through onClose, committing the field before closing.
        addRenderableWidget(new FlatButton(confirmX, actionRowY,
                confirmWidth, ACTION_BUTTON_HEIGHT,
                confirmLabel, this::onClose));
    }

    /**
     * Highlights only the pressed button and re-clamps the kept range to the new cap, overwriting
     * any unapplied text, then sends the choice at once.
     */
    private void onStructureSelected(StructureButton pressed) {
        for (StructureButton button : structureButtons) {
            button.setSelected(button == pressed);
        }
        this.selectedStructureId = pressed.getType().getId();
        // The cap is per-structure; clamp the current range to the newly selected one.
        this.range = Mth.clamp(this.range, MIN_RANGE, currentMaxRange());
        this.rangeBox.setValue(Integer.toString(this.range));
        sendUpdate();
    }

    /**
     * Under a 512 cap, 10 becomes 16 and 2000 becomes 512; unparseable text falls back to the
     * clamped default. The field is rewritten with the value that is sent.
     */
    private void applyRange() {
        int maxRange = currentMaxRange();
        try {
            this.range = Mth.clamp(Integer.parseInt(this.rangeBox.getValue()), MIN_RANGE, maxRange);
        } catch (NumberFormatException e) {
            this.range = Mth.clamp(StructureRadarData.DEFAULT.range(), MIN_RANGE, maxRange);
        }
        this.rangeBox.setValue(Integer.toString(this.range));
        sendUpdate();
    }

    private void sendUpdate() {
        // The boolean is true for the main hand and false for the off hand.
        PacketDistributor.sendToServer(new SetStructureRadarDataPayload(
                selectedStructureId == null ? "" : selectedStructureId,
                range,
                hand == InteractionHand.MAIN_HAND));
    }

    @Override
    public void onClose() {
        // Commits the range field first, so every close sends an update.
        applyRange();
        super.onClose();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Semi-transparent dark fill over the whole panel, then a frame for each slot.
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xC0101010);
        for (Slot slot : menu.slots) {
            drawSlotBackground(g, leftPos + slot.x, topPos + slot.y);
        }
    }

    private static void drawSlotBackground(GuiGraphics g, int x, int y) {
        // An 18-pixel light square under a 16-pixel dark one leaves a 1-pixel frame around the
        // item area.
        g.fill(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
        g.fill(x, y, x + 16, y + 16, 0xFF373737);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // After super.render so the tooltip sits over the widgets.
        renderTooltip(graphics, mouseX, mouseY);
        graphics.drawCenteredString(font, this.title, this.leftPos + this.imageWidth / 2,
                this.topPos + 6, 0xFFFFFF);
        // Recomputed each frame so the hint follows structure changes.
        graphics.drawString(font,
                Component.translatable("gui.oreradar.range_label_max", currentMaxRange()),
                this.rangeBox.getX(), this.rangeBox.getY() - 12, 0xA0A0A0);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // The battery hint shows only while the first slot is active, empty and under the cursor;
        // otherwise the base tooltip handling runs.
        Slot slot = menu.slots.get(0);
        if (slot.isActive() && !slot.hasItem()
                && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
            g.renderTooltip(font, Component.translatable("gui.oreradar.insert_battery"), mouseX, mouseY);
            return;
        }
        super.renderTooltip(g, mouseX, mouseY);
    }

    /**
     * Left empty so no default labels are drawn; render draws the title itself.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    }
}
