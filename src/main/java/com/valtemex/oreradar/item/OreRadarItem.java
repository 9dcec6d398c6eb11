/*
 * Server-side ore detector. Right-clicking opens a menu for the held radar. Each inventory tick of
 * a radar in the selected main hand or the off hand counts down a per-player, per-hand cooldown.
 * When it runs out, the tick drains the stored battery, searches outward in cubic shells for the
 * configured ore and plays a note whose pitch rises and repeat interval shrinks as the ore gets
 * closer. Cooldowns, fractional drain, low-battery warnings and open menus live in static
 * collections keyed by RadarKey, and clearCooldown drops a player's entries.
 */
package com.valtemex.oreradar.item;

import com.valtemex.oreradar.data.BatteryConstants;
import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.data.OreRadarData;
import com.valtemex.oreradar.menu.OreRadarMenu;
import com.valtemex.oreradar.ore.OreType;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.level.block.state.BlockState;

public class OreRadarItem extends Item {
    /**
     * Intervals count inventory ticks; IDLE_INTERVAL follows every beep that is not an ore hit.
     */
    private static final int IDLE_INTERVAL = 40;
    private static final int MIN_INTERVAL = 2;
    /**
     * An ore in the player's own block repeats every MIN_INTERVAL ticks, and one at or past the
     * range edge every MAX_INTERVAL.
     */
    private static final int MAX_INTERVAL = 30;
    private static final double BASE_DRAIN_PER_PING = 1.0;

    /**
     * Ticks left before the next ping for each player and hand; entries are removed only by
     * clearCooldown.
     */
    private static final Map<RadarKey, Integer> COOLDOWNS = new HashMap<>();
    /**
     * Fraction of a damage point carried between pings, so per-ping costs below one still add up.
     */
    private static final Map<RadarKey, Double> DRAIN_ACCUMULATOR = new HashMap<>();
    /**
     * Keys whose low-battery warning has already been armed, so it fires once per drop below the
     * threshold.
     */
    private static final Set<RadarKey> LOW_BATTERY_WARNED = ConcurrentHashMap.newKeySet();
    private static final Map<RadarKey, Integer> LOW_BATTERY_BEEPS_REMAINING = new HashMap<>();
    private static final Map<RadarKey, Integer> LOW_BATTERY_BEEP_COOLDOWN = new HashMap<>();

    /** Radar items whose menu is currently open. The battery is not drained while this is set. */
    public static final Set<RadarKey> OPEN_MENUS = ConcurrentHashMap.newKeySet();

    public OreRadarItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server opens the menu; both sides report success.
        if (!level.isClientSide() && player instanceof ServerPlayer serverPlayer) {
            boolean mainHand = hand == InteractionHand.MAIN_HAND;
            ItemStack battery = stack.get(ModDataComponents.ORE_RADAR_BATTERY.get());
            // The buffer carries whether the main hand was used and the stored battery, with EMPTY
            // sent in place of null for the optional codec.
            serverPlayer.openMenu(
                    new SimpleMenuProvider(
                            (containerId, playerInventory, p) ->
                                    new OreRadarMenu(containerId, playerInventory, player, hand),
                            Component.translatable("item.oreradar.ore_radar")
                    ),
                    buf -> {
                        buf.writeBoolean(mainHand);
                        ItemStack.OPTIONAL_STREAM_CODEC.encode(
                                buf, battery == null ? ItemStack.EMPTY : battery
                        );
                    }
            );
        }
        return InteractionResultHolder.success(stack);
    }

    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);
        if (level.isClientSide() || !(entity instanceof Player player)) {
            return;
        }

        InteractionHand hand;
        // Reference equality picks out the exact stack in a hand; a radar elsewhere in the
        // inventory, or in an unselected main hand, does nothing.
        if (isSelected && stack == player.getMainHandItem()) {
            hand = InteractionHand.MAIN_HAND;
        } else if (stack == player.getOffhandItem()) {
            hand = InteractionHand.OFF_HAND;
        } else {
            return;
        }

        // Keyed by hand, so a radar in each hand keeps its own cooldown and drain state.
        RadarKey key = new RadarKey(player.getUUID(), hand);
        OreRadarData data = stack.getOrDefault(ModDataComponents.ORE_RADAR_DATA.get(), OreRadarData.DEFAULT);
        Optional<OreType> maybeType = OreType.byId(data.oreId());
        // A stored target that isn't available in the current dimension is treated as unconfigured.
        if (maybeType.isPresent() && !maybeType.get().isAvailableIn(level.dimension())) {
            maybeType = Optional.empty();
        }

        // Warning beeps advance every tick, ahead of the cooldown check, so a long ping interval
        // does not hold them back.
        tickLowBatteryWarning(level, player, key);

        // A missing key gives -1 and pings at once; a stored 40 waits 39 ticks and pings on the
        // 40th.
        int cooldown = COOLDOWNS.getOrDefault(key, 0) - 1;
        if (cooldown > 0) {
            COOLDOWNS.put(key, cooldown);
            return;
        }

        BlockPos origin = player.blockPosition();
        // An unconfigured radar gives a quiet low pling every IDLE_INTERVAL without touching the
        // battery.
        if (maybeType.isEmpty()) {
            playBeep(level, origin, 0.3f, 0.5f, false);
            COOLDOWNS.put(key, IDLE_INTERVAL);
            return;
        }

        OreType type = maybeType.get();
        ItemStack battery = stack.get(ModDataComponents.ORE_RADAR_BATTERY.get());
        // A missing or empty battery gives the low bass note instead.
        if (battery == null || battery.isEmpty()) {
            playBeep(level, origin, 0.3f, 0.5f, true);
            COOLDOWNS.put(key, IDLE_INTERVAL);
            return;
        }

        // While the radar's menu is open the battery is not drained; scanning still goes on.
        if (!OPEN_MENUS.contains(key)) {
            // Cost scales with chosen range over max range: multiplier 1.0 with range 16 of max 32
            // costs 0.5, so one damage point every second ping.
            drainBattery(stack, battery, key, type.getDrainMultiplier() * Mth.clamp(data.range(), 4, type.getMaxRange()) / type.getMaxRange(), player);
            // Re-read because drainBattery replaces or removes the component rather than changing
            // the local battery stack.
            battery = stack.get(ModDataComponents.ORE_RADAR_BATTERY.get());
            if (battery == null || battery.isEmpty()) {
                // Battery just died.
                playBeep(level, origin, 0.3f, 0.5f, true);
                COOLDOWNS.put(key, IDLE_INTERVAL);
                return;
            }
        }

        int range = Mth.clamp(data.range(), 4, type.getMaxRange());
        BlockPos target = findNearestOre(level, origin, type, range);
        if (target == null) {
            playBeep(level, origin, 0.3f, 0.5f, false);
            COOLDOWNS.put(key, IDLE_INTERVAL);
            return;
        }

        // Example with range 16 and an ore 8 blocks away: ratio 0.5, interval round(2 + 28 × 0.5)
        // = 16 ticks, pitch 1.5.
        double distance = Math.sqrt(target.distSqr(origin));
        // A shell-corner hit can lie up to range × √3 away, so the ratio is capped at 1.
        double ratio = Mth.clamp(distance / range, 0.0, 1.0);
        int interval = (int) Math.round(MIN_INTERVAL + (MAX_INTERVAL - MIN_INTERVAL) * ratio);
        float pitch = (float) (2.0 - 1.0 * ratio);
        playBeep(level, origin, 0.6f, pitch, false);
        COOLDOWNS.put(key, Math.max(interval, 1));
    }

    /**
     * Adds this ping's cost to the carried fraction and applies only the whole part as damage. For
     * example, 0.4 per ping gives 0.4, 0.8 and then 1.2, so damage of 0, 0, 1, leaving 0.2.
     */
    private static void drainBattery(ItemStack radarStack, ItemStack battery, RadarKey key, double drainMultiplier, Player player) {
        double owed = DRAIN_ACCUMULATOR.getOrDefault(key, 0.0) + BASE_DRAIN_PER_PING * drainMultiplier;
        int wholeUnits = (int) owed;
        DRAIN_ACCUMULATOR.put(key, owed - wholeUnits);
        if (wholeUnits <= 0) {
            return;
        }

        // The hand holding the radar is passed to hurtAndBreak for its break handling.
        EquipmentSlot slot = key.hand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
        // A copy is damaged, since copies of the radar share the stored battery.
        battery = battery.copy();
        battery.hurtAndBreak(wholeUnits, player, slot);

        // hurtAndBreak shrinks a stack whose damage reaches its maximum, so isEmpty marks a spent
        // battery.
        if (battery.isEmpty()) {
            // Battery fully depleted — remove it from the radar.
            radarStack.remove(ModDataComponents.ORE_RADAR_BATTERY.get());
            LOW_BATTERY_WARNED.remove(key);
        } else {
            radarStack.set(ModDataComponents.ORE_RADAR_BATTERY.get(), battery);
            if (RadarBatteryItem.chargePercent(battery) <= BatteryConstants.lowChargeThresholdPercent()) {
                if (LOW_BATTERY_WARNED.add(key)) {
                    // Three beeps, the first on the next tick because the beep cooldown starts at
                    // 0.
                    LOW_BATTERY_BEEPS_REMAINING.put(key, 3);
                    LOW_BATTERY_BEEP_COOLDOWN.put(key, 0);
                }
            } else {
                // Charge back above the threshold re-arms the warning for a later drop.
                LOW_BATTERY_WARNED.remove(key);
            }
        }
    }

    /**
     * Plays pending warning beeps as high bass notes; resetting the cooldown to 4 after each beep
     * spaces them 4 ticks apart.
     */
    private static void tickLowBatteryWarning(Level level, Player player, RadarKey key) {
        int remaining = LOW_BATTERY_BEEPS_REMAINING.getOrDefault(key, 0);
        if (remaining <= 0) {
            return;
        }
        int cooldown = LOW_BATTERY_BEEP_COOLDOWN.getOrDefault(key, 0) - 1;
        if (cooldown > 0) {
            LOW_BATTERY_BEEP_COOLDOWN.put(key, cooldown);
            return;
        }
        level.playSound(null, player.blockPosition(), SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, 0.5f, 2.0f);
        LOW_BATTERY_BEEPS_REMAINING.put(key, remaining - 1);
        LOW_BATTERY_BEEP_COOLDOWN.put(key, 4);
    }

    /**
     * When dead is set, the pitch argument is ignored and the bass note always plays at pitch 0.5.
     */
    private static void playBeep(Level level, BlockPos at, float volume, float pitch, boolean dead) {
        if (dead) {
            level.playSound(null, at, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, volume, 0.5f);
        } else {
            level.playSound(null, at, SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.PLAYERS, volume, pitch);
        }
    }

    /**
     * Checks the player's own block, then shells of growing Chebyshev radius; the first shell with
     * a match wins. A hit at (3,3,3), about 5.2 away, is therefore returned before one at (0,0,4),
     * 4 away.
     */
    private static BlockPos findNearestOre(Level level, BlockPos center, OreType type, int range) {
        BlockState state = level.getBlockState(center);
        if (type.matches(state)) {
            return center;
        }

        for (int r = 1; r <= range; r++) {
            BlockPos found = scanShell(level, center, r, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Walks the whole (2r+1)³ cube but keeps only cells with a coordinate at ±r, the shell
     * surface; r = 1 gives 26 cells. Within the shell it returns the match nearest by Euclidean
     * distance.
     */
    private static BlockPos scanShell(Level level, BlockPos center, int r, OreType type) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        BlockPos nearest = null;
        double nearestDistSqr = Double.MAX_VALUE;

        for (int x = -r; x <= r; x++) {
            for (int y = -r; y <= r; y++) {
                for (int z = -r; z <= r; z++) {
                    if (Math.max(Math.abs(x), Math.max(Math.abs(y), Math.abs(z))) != r) {
                        continue;
                    }
                    cursor.setWithOffset(center, x, y, z);
                    // Unloaded positions are skipped rather than read.
                    if (!level.isLoaded(cursor)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(cursor);
                    if (!type.matches(state)) {
                        continue;
                    }
                    double distSqr = cursor.distSqr(center);
                    if (distSqr < nearestDistSqr) {
                        nearestDistSqr = distSqr;
                        // Copied because the cursor keeps moving.
                        nearest = cursor.immutable();
                    }
                }
            }
        }
        return nearest;
    }

    /**
     * Removes every per-hand entry for both hands of the player, including the open-menu flag.
     */
    public static void clearCooldown(UUID playerId) {
        for (InteractionHand hand : InteractionHand.values()) {
            RadarKey key = new RadarKey(playerId, hand);
            COOLDOWNS.remove(key);
            DRAIN_ACCUMULATOR.remove(key);
            LOW_BATTERY_WARNED.remove(key);
            LOW_BATTERY_BEEPS_REMAINING.remove(key);
            LOW_BATTERY_BEEP_COOLDOWN.remove(key);
            OPEN_MENUS.remove(key);
        }
    }

    /**
     * Record equality on player and hand lets new keys built each tick find the stored entries.
     */
    public record RadarKey(UUID playerId, InteractionHand hand) {
    }
}
