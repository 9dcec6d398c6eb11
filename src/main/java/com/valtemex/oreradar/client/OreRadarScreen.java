/*
 * Client screen for a radar held in one hand. It reads the stack's stored ore id and range, shows
 * a grid of ore buttons for the player's current dimension, a digits-only range field with an
 * apply button, and a confirm button. selectedOreId and range are shared state that the buttons,
 * the field and the per-frame hint all read. Picking an ore, applying the range and closing each
 * clamp range between MIN_RANGE and the selected ore's cap, then send id, range and hand to the
 * server in one payload.
 */
package com.valtemex.oreradar.client;

import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.data.OreRadarData;
import com.valtemex.oreradar.menu.OreRadarMenu;
import com.valtemex.oreradar.network.SetOreRadarDataPayload;
import com.valtemex.oreradar.ore.OreType;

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

public class OreRadarScreen extends AbstractContainerScreen<OreRadarMenu> {
    /**
     * Floor for every clamp of range in this class.
     */
    private static final int MIN_RANGE = 4;
    // Fallback used when the selected id matches no ore. With a known ore the cap is the
    // type's own maxRange.
    private static final int FALLBACK_MAX_RANGE = 64;

    /**
     * With 5 columns of 40-pixel buttons and 6-pixel gaps the grid is 5 * 40 + 4 * 6 = 224 wide,
     * so in the 236-wide panel it starts at leftPos + 6.
     */
    private static final int BUTTON_SIZE = 40;
    private static final int BUTTON_GAP = 6;
    private static final int COLUMNS = 5;
    private static final int GRID_TOP = 20;

    /**
     * Offset from topPos of the row the confirm button sits under: its top is 234 + 18 + 10 = 262
     * and, 20 pixels tall, it ends at 282, inside the 292-pixel panel.
     */
    private static final int HOTBAR_Y = 234;
    private static final int SLOT_SIZE = 18;
    private static final int ACTION_BUTTON_WIDTH = 60;
    private static final int ACTION_BUTTON_HEIGHT = 20;
    private static final int ACTION_ROW_MARGIN_TOP = 10;

    /**
     * Picks which held stack is read, and is sent to the server as a main-hand flag.
     */
    private final InteractionHand hand;
    private final List<OreButton> oreButtons = new ArrayList<>();
    /**
     * Drives currentMaxRange, so it must be set before range is clamped; sendUpdate sends null as
     * an empty string.
     */
    private String selectedOreId;
    private int range;
    private EditBox rangeBox;

    public OreRadarScreen(OreRadarMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.hand = menu.getHand();
        this.imageWidth = 236;
        this.imageHeight = 292;

        // A stack without the component yields OreRadarData.DEFAULT; the id is assigned first
        // because the clamp below asks currentMaxRange for that id's cap.
        ItemStack radar = playerInventory.player.getItemInHand(hand);
        OreRadarData data = radar.getOrDefault(ModDataComponents.ORE_RADAR_DATA.get(), OreRadarData.DEFAULT);
        this.selectedOreId = data.oreId();
        this.range = Mth.clamp(data.range(), MIN_RANGE, currentMaxRange());
    }

    /** Cap for the range field, based on the currently selected ore. */
    private int currentMaxRange() {
        return OreType.byId(selectedOreId).map(OreType::getMaxRange).orElse(FALLBACK_MAX_RANGE);
    }

    @Override
    protected void init() {
        super.init();

        // Center the ore-button grid horizontally inside the panel.
        int gridWidth = COLUMNS * BUTTON_SIZE + (COLUMNS - 1) * BUTTON_GAP;
        int startX = this.leftPos + (this.imageWidth - gridWidth) / 2;
        int startY = this.topPos + GRID_TOP;

        // init can run again, for instance after a window resize, so the list is emptied to stay
        // in step with the rebuilt widgets.
        oreButtons.clear();
        ResourceKey<Level> currentDimension = Minecraft.getInstance().level.dimension();
        // Show only the ores that can appear in the player's current dimension.
        List<OreType> availableOres = new ArrayList<>();
        for (OreType type : OreType.values()) {
            if (type.isAvailableIn(currentDimension)) {
                availableOres.add(type);
            }
        }
        // Ceiling division: 7 available ores give (7 + 4) / 5 = 2 rows, which places the range
        // field below the last row.
        int rows = (availableOres.size() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < availableOres.size(); i++) {
            // Buttons fill row by row: index 6 lands in column 1 of row 1, at startX + 46, startY
            // + 46.
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            OreType type = availableOres.get(i);
            OreButton button = new OreButton(
                    startX + col * (BUTTON_SIZE + BUTTON_GAP),
                    startY + row * (BUTTON_SIZE + BUTTON_GAP),
                    BUTTON_SIZE,
                    type,
                    currentDimension,
                    this::onOreSelected);
            // Only the button matching the stored id starts highlighted; if that ore is
            // unavailable in this dimension none is.
            button.setSelected(type.getId().equals(selectedOreId));
            oreButtons.add(button);
            addRenderableWidget(button);
        }

        // With 2 rows the field sits at startY + 2 * 46 + 10 = startY + 102; it is 80 wide
        // centered on the panel, and the apply button starts 10 pixels to its right.
        int rangeFieldY = startY + rows * (BUTTON_SIZE + BUTTON_GAP) + ACTION_ROW_MARGIN_TOP;
        this.rangeBox = new EditBox(font, this.leftPos + this.imageWidth / 2 - 40, rangeFieldY, 80, 20,
                Component.translatable("gui.oreradar.range"));
        // Only digits fit, at most 3, so a parsed value never exceeds 999 and an empty field is
        // what makes parsing fail.
        this.rangeBox.setFilter(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        this.rangeBox.setMaxLength(3);
        this.rangeBox.setValue(Integer.toString(this.range));
        addRenderableWidget(rangeBox);
        addRenderableWidget(new FlatButton(this.leftPos + this.imageWidth / 2 + 50, rangeFieldY,
                ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT, Component.translatable("gui.oreradar.apply"),
                this::applyRange));

        // Confirm button below the battery slot, centered.
        int actionRowY = this.topPos + HOTBAR_Y + SLOT_SIZE + ACTION_ROW_MARGIN_TOP;
        Component confirmLabel = Component.translatable("gui.oreradar.confirm");
        // The base width, widened to fit a longer label with 4 pixels each side.
        int confirmWidth = Math.max(ACTION_BUTTON_WIDTH, font.width(confirmLabel) + 8);
        int confirmX = this.leftPos + (this.imageWidth - confirmWidth) / 2;
        // Confirm goes through onClose, so the field is committed before closing.
        addRenderableWidget(new FlatButton(confirmX, actionRowY,
                confirmWidth, ACTION_BUTTON_HEIGHT,
                confirmLabel, this::onClose));
    }

    /**
     * Highlights only the pressed button, then re-clamps the kept range to the new cap: 64 becomes
     * 32 if the new ore's cap is 32. The field is overwritten, dropping any unapplied text, and
     * the choice is sent at once.
     */
    private void onOreSelected(OreButton pressed) {
        for (OreButton button : oreButtons) {
            button.setSelected(button == pressed);
        }
        this.selectedOreId = pressed.getType().getId();
        // The cap is per-ore; clamp the current range to the newly selected ore's maximum.
        this.range = Mth.clamp(this.range, MIN_RANGE, currentMaxRange());
        this.rangeBox.setValue(Integer.toString(this.range));
        sendUpdate();
    }

    /**
     * Clamps the typed value to MIN_RANGE..cap: under a 64 cap, 2 becomes 4 and 500 becomes 64.
     * Unparseable text falls back to the clamped default, and the field is rewritten so it shows
     * exactly what is sent.
     */
    private void applyRange() {
        int maxRange = currentMaxRange();
        try {
            this.range = Mth.clamp(Integer.parseInt(this.rangeBox.getValue()), MIN_RANGE, maxRange);
        } catch (NumberFormatException e) {
            this.range = Mth.clamp(OreRadarData.DEFAULT.range(), MIN_RANGE, maxRange);
        }
        this.rangeBox.setValue(Integer.toString(this.range));
        sendUpdate();
    }

    private void sendUpdate() {
        // The boolean is true for the main hand and false for the off hand.
        PacketDistributor.sendToServer(new SetOreRadarDataPayload(
                selectedOreId == null ? "" : selectedOreId,
                range,
                hand == InteractionHand.MAIN_HAND));
    }

    /** Closing the screen also commits any pending range edit. */
    @Override
    public void onClose() {
        // Every close therefore sends an update, even when nothing changed.
        applyRange();
        super.onClose();
    }

    @Override
    protected void renderBg(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        // Semi-transparent dark fill over the whole panel, under the widgets.
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xC0101010);

        // Slot backgrounds.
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
        // Called after super.render so the tooltip sits over the widgets.
        renderTooltip(graphics, mouseX, mouseY);
        graphics.drawCenteredString(font, this.title, this.leftPos + this.imageWidth / 2,
                this.topPos + 6, 0xFFFFFF);
        // Range hint above the field. Recompute each frame so it tracks ore changes.
        graphics.drawString(font,
                Component.translatable("gui.oreradar.range_label_max", currentMaxRange()),
                this.rangeBox.getX(), this.rangeBox.getY() - 12, 0xA0A0A0);
    }

    @Override
    protected void renderTooltip(GuiGraphics g, int mouseX, int mouseY) {
        // Hint over the empty battery slot, which is the menu's first slot.
        Slot slot = menu.slots.get(0);
        // isHovering offsets the 16x16 box by leftPos and topPos; otherwise the base tooltip
        // handling runs.
        if (slot.isActive() && !slot.hasItem()
                && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
            g.renderTooltip(font, Component.translatable("gui.oreradar.insert_battery"), mouseX, mouseY);
            return;
        }
        super.renderTooltip(g, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // No default labels; the title is drawn in render().
    }
}
