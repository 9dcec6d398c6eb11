/*
 * Client screen for the biome radar menu. The constructor reads the held stack's data once; after
 * that, selectedBiomeId and range live only in this screen and reach the server as
 * SetBiomeRadarDataPayload messages. Every path that changes range clamps it to MIN_RANGE and the
 * current tier cap, then writes the clamped value back into the edit box, so the box, the field
 * and the sent payload agree. Slot 0 of the menu gets a custom hint tooltip while empty.
 */
package com.valtemex.oreradar.client;

import com.valtemex.oreradar.biome.BiomeType;
import com.valtemex.oreradar.data.BiomeRadarData;
import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.menu.BiomeRadarMenu;
import com.valtemex.oreradar.network.SetBiomeRadarDataPayload;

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
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * 客户端 Screen：顶部 10 列群系按钮区、范围输入框、底部原版物品栏与居中的"确定"按钮。
 * 最大范围依赖当前 selectedBiomeId 对应 BiomeType 的 tier；切换群系时把范围限制到新上限。
 * 选择/范围编辑后立即 sendUpdate 同步 component 到服务端；关闭时再发送一次兜底。
 */
public class BiomeRadarScreen extends AbstractContainerScreen<BiomeRadarMenu> {
    /**
     * Lower bound for every clamp of range, whatever the tier.
     */
    private static final int MIN_RANGE = 16;
    /** 空或无效 biomeId 时的兜底上限；常规路径走 currentMaxRange() 走 tier 配置。 */
    private static final int FALLBACK_MAX_RANGE = 512;

    private static final int BUTTON_SIZE = 24;
    private static final int BUTTON_GAP = 5;
    private static final int COLUMNS = 10;
    private static final int GRID_TOP = 20;
    /**
     * Vertical offset of the hotbar row, used only to place the confirm button below it.
     */
    private static final int HOTBAR_Y = 335;
    private static final int SLOT_SIZE = 18;
    private static final int ACTION_BUTTON_WIDTH = 60;
    private static final int ACTION_BUTTON_HEIGHT = 20;
    private static final int ACTION_ROW_MARGIN_TOP = 10;

    /**
     * Taken from the menu so the data is read from, and sent back for, the same hand; it travels
     * as a main-hand boolean.
     */
    private final InteractionHand hand;
    private final List<BiomeButton> biomeButtons = new ArrayList<>();
    /**
     * May be null or empty when the stack has no selection; currentMaxRange and sendUpdate both
     * handle that.
     */
    private String selectedBiomeId;
    private int range;
    private EditBox rangeBox;

    public BiomeRadarScreen(BiomeRadarMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.hand = menu.getHand();

        this.imageWidth = 236;
        this.imageHeight = 393;

        BiomeRadarData data = playerInventory.player.getItemInHand(hand)
                .getOrDefault(ModDataComponents.BIOME_RADAR_DATA.get(), BiomeRadarData.DEFAULT);
        this.selectedBiomeId = data.biomeId();
        // This must follow the assignment above, because currentMaxRange reads selectedBiomeId; a
        // stored range above the tier cap is cut down here.
        this.range = Mth.clamp(data.range(), MIN_RANGE, currentMaxRange());
    }

    /** 当前选中群系的 tier 上限；空/无效时回退 FALLBACK_MAX_RANGE。 */
    private int currentMaxRange() {
        // With an empty or unknown id, byId returns empty and the cap is 512.
        return BiomeType.byId(selectedBiomeId).map(BiomeType::getMaxRange).orElse(FALLBACK_MAX_RANGE);
    }

    @Override
    protected void init() {
        super.init();

        // Ten 24 px buttons with nine 5 px gaps give 285 px, which startX centres on the panel
        // width.
        int totalWidth = BUTTON_SIZE * COLUMNS + BUTTON_GAP * (COLUMNS - 1);
        int startX = leftPos + (imageWidth - totalWidth) / 2;
        int startY = topPos + GRID_TOP;

        // init runs again whenever the screen is rebuilt, for example on resize, so old button
        // references are dropped before refilling.
        biomeButtons.clear();
        ResourceKey<Level> dim = Minecraft.getInstance().level.dimension();
        List<BiomeType> filtered = new ArrayList<>();
        for (BiomeType t : BiomeType.values()) {
            if (t.isAvailableIn(dim)) filtered.add(t);
        }
        for (int i = 0; i < filtered.size(); i++) {
            // For example, the 24th filtered biome (index 23) lands at column 3, row 2.
            int col = i % COLUMNS;
            int row = i / COLUMNS;
            BiomeType type = filtered.get(i);
            BiomeButton button = new BiomeButton(
                    startX + col * (BUTTON_SIZE + BUTTON_GAP),
                    startY + row * (BUTTON_SIZE + BUTTON_GAP),
                    BUTTON_SIZE,
                    type,
                    this::onBiomeSelected
            );
            // Restores the highlight from selectedBiomeId, so a rebuild keeps the current choice.
            button.setSelected(type.getId().equals(selectedBiomeId));
            biomeButtons.add(button);
            addRenderableWidget(button);
        }

        // Ceiling division: 51 overworld biomes need 6 rows, and 5 Nether or End biomes need 1.
        int rows = (filtered.size() + COLUMNS - 1) / COLUMNS;
        int fieldY = startY + rows * (BUTTON_SIZE + BUTTON_GAP) + ACTION_ROW_MARGIN_TOP;
        rangeBox = new EditBox(font, leftPos + imageWidth / 2 - 40, fieldY, 80, 20,
                Component.translatable("gui.oreradar.range"));
        // Digits only, so a minus sign can never be typed; empty is allowed so the player can
        // clear the box, and applyRange handles that case.
        rangeBox.setFilter(s -> s.isEmpty() || s.chars().allMatch(Character::isDigit));
        // Four digits cap typed input at 9999, so parseInt cannot overflow.
        rangeBox.setMaxLength(4);
        rangeBox.setValue(Integer.toString(range));
        addRenderableWidget(rangeBox);

        addRenderableWidget(new FlatButton(leftPos + imageWidth / 2 + 50, fieldY,
                ACTION_BUTTON_WIDTH, ACTION_BUTTON_HEIGHT, Component.translatable("gui.oreradar.apply"),
                this::applyRange));

        // The action row sits one slot height plus margin below the hotbar: 335 + 18 + 10 = 363 px
        // from the top, so the 20 px button ends at 383, within the 393 px panel.
        int actionRowY = topPos + HOTBAR_Y + SLOT_SIZE + ACTION_ROW_MARGIN_TOP;
        Component confirm = Component.translatable("gui.oreradar.confirm");
        // Widens the button for long translations, using text width plus 8 px of padding, with 60
        // px as the minimum.
        int confirmWidth = Math.max(ACTION_BUTTON_WIDTH, font.width(confirm) + 8);
        int confirmX = leftPos + (imageWidth - confirmWidth) / 2;
        // Pressing confirm goes through onClose, so the typed range is applied and sent before the
        // screen closes.
        addRenderableWidget(new FlatButton(confirmX, actionRowY,
                confirmWidth, ACTION_BUTTON_HEIGHT,
                confirm,
                this::onClose));
    }

    private void onBiomeSelected(BiomeButton pressed) {
        for (BiomeButton b : biomeButtons) {
            // Compared by identity, so exactly the pressed button stays highlighted.
            b.setSelected(b == pressed);
        }
        selectedBiomeId = pressed.getType().getId();
        // 切换群系后当前 range 可能因新 tier 上限变小而越界，自动 clamp 并同步到 EditBox。
        range = Mth.clamp(range, MIN_RANGE, currentMaxRange());
        rangeBox.setValue(Integer.toString(range));
        // Selection is sent at once, without waiting for apply or close.
        sendUpdate();
    }

    /**
     * An empty box makes parseInt throw, which drops into the default range. For example, "5"
     * becomes 16, and "9999" becomes 512 under the fallback cap.
     */
    private void applyRange() {
        int max = currentMaxRange();
        try {
            range = Mth.clamp(Integer.parseInt(rangeBox.getValue()), MIN_RANGE, max);
        } catch (NumberFormatException ignored) {
            range = Mth.clamp(BiomeRadarData.DEFAULT.range(), MIN_RANGE, max);
        }
        // Rewrites the box so the player sees the clamped value rather than what was typed.
        rangeBox.setValue(Integer.toString(range));
        sendUpdate();
    }

    private void sendUpdate() {
        PacketDistributor.sendToServer(
                new SetBiomeRadarDataPayload(selectedBiomeId == null ? "" : selectedBiomeId, range,
                        hand == InteractionHand.MAIN_HAND)
        );
    }

    @Override
    public void onClose() {
        // Runs before super.onClose, so closing by Escape or by confirm still sends the last typed
        // range, even if apply was never pressed.
        applyRange();
        super.onClose();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        // A translucent dark backdrop in ARGB covering the whole panel.
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, 0xC0101010);
        for (var slot : menu.slots) {
            // Slot coordinates are relative to the panel, hence the leftPos and topPos offsets.
            drawSlotBackground(graphics, leftPos + slot.x, topPos + slot.y);
        }
    }

    private static void drawSlotBackground(GuiGraphics graphics, int x, int y) {
        // An 18 px grey border, then a 16 px dark square inside it where the item renders.
        graphics.fill(x - 1, y - 1, x + 17, y + 17, 0xFF8B8B8B);
        graphics.fill(x, y, x + 16, y + 16, 0xFF373737);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        // Calls the override below, so the battery hint replaces the default tooltip only over an
        // empty slot 0.
        this.renderTooltip(graphics, mouseX, mouseY);

        // Drawn here because renderLabels is left empty.
        graphics.drawCenteredString(font, title, leftPos + imageWidth / 2, topPos + 6, 0xFFFFFF);
        // 范围标签显示当前群系的 tier 上限，避免玩家输入越界时一头雾水。
        graphics.drawString(font, Component.translatable("gui.oreradar.range_label_max", currentMaxRange()),
                rangeBox.getX(), rangeBox.getY() - 12, 0xA0A0A0);
    }

    @Override
    protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        // Requires the menu to have at least one slot; slot 0 is the one that gets the
        // insert-battery hint.
        Slot slot = menu.slots.get(0);
        if (slot.isActive() && !slot.hasItem()
                && isHovering(slot.x, slot.y, 16, 16, mouseX, mouseY)) {
            graphics.renderTooltip(font, Component.translatable("gui.oreradar.insert_battery"), mouseX, mouseY);
            return;
        }
        super.renderTooltip(graphics, mouseX, mouseY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        // 标题与范围标签在 render 中绘制，这里不绘制默认标签
    }
}
