/*
 * Turns a held item into a structure finder. On the server it repeatedly looks for the nearest
 * structure of the chosen type and beeps faster and higher as the player gets closer, while slowly
 * using up a stored battery. inventoryTick drives each step: it picks the hand, drains the
 * battery, plays low-battery beeps and then counts down a beep timer. Between beeps it only
 * refreshes the search, and on a beep it uses the cached or fresh result. All runtime state sits
 * in static maps keyed by player and hand, and clearCooldown drops it all.
 */
package com.valtemex.oreradar.item;

import com.valtemex.oreradar.config.OreRadarServerConfig;
import com.valtemex.oreradar.data.BatteryConstants;
import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.data.StructureRadarData;
import com.valtemex.oreradar.menu.StructureRadarMenu;
import com.valtemex.oreradar.structure.StructureType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class StructureRadarItem extends Item {

    /**
     * Read from the server config on each call rather than cached, so every search reschedules
     * with the current value.
     */
    private static int searchIntervalTicks() {
        return OreRadarServerConfig.CONFIG.structureSearchIntervalTicks.get();
    }
    /**
     * Beep spacing in ticks used for every idle case: no usable type, no battery, no structure
     * found, or the structure is beyond range.
     */
    private static final int IDLE_INTERVAL = 40;
    /**
     * Beep spacing at distance zero; MAX_INTERVAL is the spacing at exactly the configured range.
     */
    private static final int MIN_INTERVAL = 2;
    private static final int MAX_INTERVAL = 30;
    /**
     * Lower clamp for the stored range, used for searching, beeping and drain alike.
     */
    private static final int MIN_RANGE = 16;

    /**
     * Drain before scaling; the scale is at most the type's drain multiplier, reached when range
     * equals the type's maximum.
     */
    private static final double BASE_DRAIN_PER_TICK = 1.0;

    public StructureRadarItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // The extra menu data is a hand flag followed by the battery stack, or an empty stack when
        // none is stored, so the reader must decode in that order.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            boolean isMainHand = hand == InteractionHand.MAIN_HAND;
            ItemStack battery = stack.get(ModDataComponents.STRUCTURE_RADAR_BATTERY.get());
            serverPlayer.openMenu(
                new SimpleMenuProvider(
                    (containerId, playerInventory, p) ->
                        new StructureRadarMenu(containerId, playerInventory, player, hand),
                    Component.translatable("item.oreradar.structure_radar")
                ),
                buf -> {
                    buf.writeBoolean(isMainHand);
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, battery != null ? battery : ItemStack.EMPTY);
                }
            );
        }

        return InteractionResultHolder.success(stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);

        if (level instanceof ServerLevel serverLevel && entity instanceof Player player) {
            InteractionHand hand;
            // Stacks are compared by identity, so only this exact instance in the main hand (while
            // selected) or the offhand counts; copies elsewhere in the inventory stay silent.
            if (isSelected && stack == player.getMainHandItem()) {
                hand = InteractionHand.MAIN_HAND;
            } else if (stack == player.getOffhandItem()) {
                hand = InteractionHand.OFF_HAND;
            } else {
                return;
            }

            RadarKey key = new RadarKey(player.getUUID(), hand);
            StructureRadarData data = stack.getOrDefault(ModDataComponents.STRUCTURE_RADAR_DATA.get(), StructureRadarData.DEFAULT);

            Optional<StructureType> maybeType = StructureType.byId(data.structureId());
            // A type that cannot exist in the current dimension is treated as no type: idle beeps
            // and no drain.
            if (maybeType.isPresent() && !maybeType.get().isAvailableIn(level.dimension())) {
                maybeType = Optional.empty();
            }
            
            ItemStack battery = stack.get(ModDataComponents.STRUCTURE_RADAR_BATTERY.get());
            boolean hasBattery = battery != null && !battery.isEmpty();

            // Drain pauses while this player has this hand's menu open. Example: multiplier 1.0,
            // range 64, max range 256 gives 1.0 * 64 / 256 = 0.25 units per tick.
            if (maybeType.isPresent() && hasBattery && !OPEN_MENUS.contains(key)) {
                double multiplier = maybeType.get().getDrainMultiplier()
                    * Mth.clamp(data.range(), MIN_RANGE, maybeType.get().getMaxRange())
                    / maybeType.get().getMaxRange();
                drainBattery(stack, battery, key, multiplier, player);
                // Re-read because drainBattery may have replaced the component with a damaged copy
                // or removed it when the battery broke.
                battery = stack.get(ModDataComponents.STRUCTURE_RADAR_BATTERY.get());
                hasBattery = battery != null && !battery.isEmpty();
            }

            tickLowBatteryWarning(level, player, key);

            // A key with no entry reads as 0, so it becomes -1 and the first tick beeps at once.
            int beepTimer = BEEP_COOLDOWNS.getOrDefault(key, 0);
            beepTimer--;

            if (beepTimer > 0) {
                BEEP_COOLDOWNS.put(key, beepTimer);
                // Searches keep running between beeps so the result used at the next beep is not
                // stale.
                tickSearchOnly(stack, serverLevel, player, key);
                return;
            }

            BlockPos playerPos = player.blockPosition();

            if (maybeType.isEmpty()) {
                playBeep(level, playerPos, 0.3F, 0.4F, false);
                BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
                return;
            }

            if (!hasBattery) {
                // An empty battery gets the low bass sound instead of the idle pling.
                playBeep(level, playerPos, 0.3F, 0.4F, true);
                BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
                return;
            }

            StructureType type = maybeType.get();
            int range = Mth.clamp(data.range(), MIN_RANGE, type.getMaxRange());

            // Reuses the last cached position until the search timer runs out.
            BlockPos nearest = getOrRefreshResult(stack, serverLevel, player, type, range, key);

            if (nearest == null) {
                playBeep(level, playerPos, 0.3F, 0.4F, false);
                BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
                return;
            }

            // findNearestMapStructure works in chunk radii and can return a structure farther than
            // the block range, so the straight-line distance is checked here.
            double realDistance = Math.sqrt(nearest.distSqr(playerPos));
            if (realDistance > range) {
                playBeep(level, playerPos, 0.3F, 0.4F, false);
                BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
                return;
            }

            // Example: range 100, distance 25 gives ratio 0.25, an interval of round(2 + 28 *
            // 0.25) = 9 ticks and a pitch of 1.6 - 0.2 = 1.4; at the edge of range it is 30 ticks
            // and pitch 0.8.
            double ratio = realDistance / range;
            ratio = Mth.clamp(ratio, 0.0, 1.0);

            int nextInterval = (int) Math.round(MIN_INTERVAL + (MAX_INTERVAL - MIN_INTERVAL) * ratio);
            float pitch = (float) (1.6 - 0.8 * ratio);

            playBeep(level, playerPos, 0.6F, pitch, false);
            BEEP_COOLDOWNS.put(key, Math.max(nextInterval, 1));
        }
    }

    private static void drainBattery(ItemStack radarStack, ItemStack battery, RadarKey key, double multiplier, Player player) {
        // Fractional drain is carried over; only whole units damage the battery.
        double accum = DRAIN_ACCUMULATOR.getOrDefault(key, 0.0) + BASE_DRAIN_PER_TICK * multiplier;
        // Example at 0.25 per tick: the accumulator reads 0.25, 0.5, 0.75, then 1.0, applying one
        // unit and keeping remainder 0.
        int ticksToApply = (int) accum;
        DRAIN_ACCUMULATOR.put(key, accum - ticksToApply);

        if (ticksToApply <= 0) {
            return;
        }

        EquipmentSlot slot = key.hand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        // A copy is damaged, since copies of the radar share the stored battery.
        battery = battery.copy();
        battery.hurtAndBreak(ticksToApply, player, slot);

        // A broken battery leaves the radar with no battery component, which the next ticks read
        // as no battery.
        if (battery.isEmpty()) {
            radarStack.remove(ModDataComponents.STRUCTURE_RADAR_BATTERY.get());
            LOW_BATTERY_WARNED.remove(key);
        } else {
            radarStack.set(ModDataComponents.STRUCTURE_RADAR_BATTERY.get(), battery);

            if (RadarBatteryItem.chargePercent(battery) <= BatteryConstants.lowChargeThresholdPercent()) {
                // The set makes the three warning beeps fire once per drop below the threshold;
                // recharging above it clears the flag so the warning can fire again.
                if (LOW_BATTERY_WARNED.add(key)) {
                    LOW_BATTERY_BEEPS_REMAINING.put(key, 3);
                    // A cooldown of 0 makes the first warning beep play on the next tick.
                    LOW_BATTERY_BEEP_COOLDOWN.put(key, 0);
                }
            } else {
                LOW_BATTERY_WARNED.remove(key);
            }
        }
    }

    /**
     * Keys whose low-battery warning has already fired; the two maps below count the beeps left
     * and the ticks until the next one.
     */
    private static final Set<RadarKey> LOW_BATTERY_WARNED = ConcurrentHashMap.newKeySet();
    private static final Map<RadarKey, Integer> LOW_BATTERY_BEEPS_REMAINING = new HashMap<>();
    private static final Map<RadarKey, Integer> LOW_BATTERY_BEEP_COOLDOWN = new HashMap<>();

    /**
     * Runs every tick, even while the menu is open. After the first beep the cooldown is set to 4,
     * so the three beeps come 4 ticks apart.
     */
    private static void tickLowBatteryWarning(Level level, Player player, RadarKey key) {
        int beepsLeft = LOW_BATTERY_BEEPS_REMAINING.getOrDefault(key, 0);
        if (beepsLeft <= 0) {
            return;
        }

        int cooldown = LOW_BATTERY_BEEP_COOLDOWN.getOrDefault(key, 0) - 1;
        if (cooldown > 0) {
            LOW_BATTERY_BEEP_COOLDOWN.put(key, cooldown);
            return;
        }

        level.playSound(null, player.blockPosition(),
                SoundEvents.NOTE_BLOCK_BASS.value(),
                SoundSource.PLAYERS, 0.5F, 2.0F);

        LOW_BATTERY_BEEPS_REMAINING.put(key, beepsLeft - 1);
        LOW_BATTERY_BEEP_COOLDOWN.put(key, 4);
    }

    /**
     * Ticks left until the next proximity or idle beep for each player and hand.
     */
    private static final Map<RadarKey, Integer> BEEP_COOLDOWNS = new HashMap<>();

    private static void tickSearchOnly(ItemStack stack, ServerLevel level, Player player, RadarKey key) {
        int searchTimer = SEARCH_COOLDOWNS.getOrDefault(key, 0) - 1;
        if (searchTimer > 0) {
            SEARCH_COOLDOWNS.put(key, searchTimer);
            return;
        }

        StructureRadarData data = stack.getOrDefault(ModDataComponents.STRUCTURE_RADAR_DATA.get(), StructureRadarData.DEFAULT);
        Optional<StructureType> maybeType = StructureType.byId(data.structureId());
        if (maybeType.isPresent() && !maybeType.get().isAvailableIn(level.dimension())) {
            maybeType = Optional.empty();
        }
        ItemStack battery = stack.get(ModDataComponents.STRUCTURE_RADAR_BATTERY.get());
        // With nothing to search for, the timer is reset without a lookup, so a newly inserted
        // battery or newly chosen type can wait one full interval.
        if (maybeType.isEmpty() || battery == null || battery.isEmpty()) {
            SEARCH_COOLDOWNS.put(key, searchIntervalTicks());
            return;
        }

        StructureType type = maybeType.get();
        int range = Mth.clamp(data.range(), MIN_RANGE, type.getMaxRange());
        runSearch(level, player, type, range, key);
    }

    private static final Map<RadarKey, Integer> SEARCH_COOLDOWNS = new HashMap<>();
    /**
     * May hold null when the last search found nothing, which the caller treats as no structure.
     */
    private static final Map<RadarKey, BlockPos> LAST_RESULT = new HashMap<>();

    private static BlockPos getOrRefreshResult(ItemStack stack, ServerLevel level, Player player,
                                               StructureType type, int range, RadarKey key) {
        int searchTimer = SEARCH_COOLDOWNS.getOrDefault(key, 0) - 1;

        if (searchTimer > 0) {
            SEARCH_COOLDOWNS.put(key, searchTimer);
            return LAST_RESULT.get(key);
        }

        return runSearch(level, player, type, range, key);
    }

    private static BlockPos runSearch(ServerLevel level, Player player, StructureType type, int range, RadarKey key) {
        SEARCH_COOLDOWNS.put(key, searchIntervalTicks());
        // Example: range 100 gives 100 >> 4 = 6, plus 1, so a 7-chunk radius; because range is at
        // least 16, the radius is at least 2.
        int radiusChunks = Math.max(1, (range >> 4) + 1);
        BlockPos playerPos = player.blockPosition();
        // The false flag means already-found structures are not skipped.
        BlockPos nearest = level.findNearestMapStructure(
            type.getTag(), playerPos, radiusChunks, false
        );
        LAST_RESULT.put(key, nearest);
        return nearest;
    }

    /**
     * Drops all per-hand state for both hands, including the open-menu mark, so a returning player
     * starts with immediate beeps and a fresh search.
     */
    public static void clearCooldown(UUID playerId) {
        for (InteractionHand h : InteractionHand.values()) {
            RadarKey key = new RadarKey(playerId, h);
            BEEP_COOLDOWNS.remove(key);
            SEARCH_COOLDOWNS.remove(key);
            LAST_RESULT.remove(key);
            DRAIN_ACCUMULATOR.remove(key);
            LOW_BATTERY_WARNED.remove(key);
            LOW_BATTERY_BEEPS_REMAINING.remove(key);
            LOW_BATTERY_BEEP_COOLDOWN.remove(key);
            OPEN_MENUS.remove(key);
        }
    }

    private static final Map<RadarKey, Double> DRAIN_ACCUMULATOR = new HashMap<>();

    /**
     * While a key is in this set, inventoryTick skips battery drain for that player and hand.
     */
    public static final Set<RadarKey> OPEN_MENUS = ConcurrentHashMap.newKeySet();

    private static void playBeep(Level level, BlockPos pos, float volume, float pitch, boolean deadSound) {
        // The dead sound ignores the pitch argument and always uses 0.5.
        if (deadSound) {
            level.playSound(null, pos,
                SoundEvents.NOTE_BLOCK_BASS.value(),
                SoundSource.PLAYERS, volume, 0.5F);
        } else {
            level.playSound(null, pos,
                SoundEvents.NOTE_BLOCK_PLING.value(),
                SoundSource.PLAYERS, volume, pitch);
        }
    }

    /**
     * Record equality lets the keys built anew each tick match the existing map entries.
     */
    public record RadarKey(UUID playerId, InteractionHand hand) {
    }
}
