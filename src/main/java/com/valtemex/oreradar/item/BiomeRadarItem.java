package com.valtemex.oreradar.item;

import com.mojang.datafixers.util.Pair;
import com.valtemex.oreradar.biome.BiomeType;
import com.valtemex.oreradar.config.OreRadarServerConfig;
import com.valtemex.oreradar.data.BatteryConstants;
import com.valtemex.oreradar.data.BiomeRadarData;
import com.valtemex.oreradar.data.ModDataComponents;
import com.valtemex.oreradar.menu.BiomeRadarMenu;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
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
import net.minecraft.world.level.biome.Biome;

/**
 * Minecraft item that beeps faster and higher as the player nears the selected biome, draining its
 * slotted battery while held. All per-radar state lives in static maps keyed by player and hand,
 * so two radars in the same hand slot share state.
 */
public class BiomeRadarItem extends Item {

    // Beep cooldown used while the radar has no target, no battery or nothing in range.
    private static final int IDLE_INTERVAL = 40;
    // Beep interval when standing on the target.
    private static final int MIN_INTERVAL = 2;
    // Beep interval at the edge of the scan range.
    private static final int MAX_INTERVAL = 30;
    // Minimum scan range.
    private static final int MIN_RANGE = 16;
    // Durability drained per inventoryTick, before any multiplier.
    private static final double BASE_DRAIN_PER_TICK = 1.0;

    private static int searchIntervalTicks() {
        return OreRadarServerConfig.CONFIG.biomeSearchIntervalTicks.get();
    }
    // Horizontal sampling step for the biome search.
    private static final int SEARCH_STEP = 8;
    // Vertical sampling step for the biome search.
    private static final int VERTICAL_SEARCH_STEP = 32;

    /**
     * These maps are plain HashMaps and are touched only from the server-side tick path. Entries
     * persist until clearCooldown removes them.
     */
    private static final Map<RadarKey, Integer> BEEP_COOLDOWNS = new HashMap<>();
    private static final Map<RadarKey, Integer> SEARCH_COOLDOWNS = new HashMap<>();
    private static final Map<RadarKey, BlockPos> LAST_RESULT = new HashMap<>();
    /** Fractional uses carried across ticks so sub-1 multipliers still accumulate exactly. */
    private static final Map<RadarKey, Double> DRAIN_ACCUMULATOR = new HashMap<>();
    /** Radars whose battery has crossed into the low-charge zone — gate to avoid re-firing warnings. */
    private static final Set<RadarKey> LOW_BATTERY_WARNED = ConcurrentHashMap.newKeySet();
    /** Remaining beeps until the current low-battery warning is exhausted. */
    private static final Map<RadarKey, Integer> LOW_BATTERY_BEEPS_REMAINING = new HashMap<>();
    /** Cooldown between low-battery beeps so they read as separate beeps rather than continuous. */
    private static final Map<RadarKey, Integer> LOW_BATTERY_BEEP_COOLDOWN = new HashMap<>();

    public BiomeRadarItem(Properties properties) {
        super(properties);
    }

    /**
     * Opens the menu only on the server. The extra buffer carries the hand and the battery so the
     * client can build its copy of the menu, and a missing battery is sent as an empty stack.
     */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
            boolean mainHand = hand == InteractionHand.MAIN_HAND;
            ItemStack battery = stack.get(ModDataComponents.BIOME_RADAR_BATTERY.get());
            serverPlayer.openMenu(
                    new SimpleMenuProvider((id, inv, p) -> new BiomeRadarMenu(id, inv, player, hand),
                            Component.translatable("item.oreradar.biome_radar")),
                    buf -> {
                        buf.writeBoolean(mainHand);
                        ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, battery == null ? ItemStack.EMPTY : battery);
                    });
        }
        return InteractionResultHolder.success(stack);
    }

    /** Keys whose radar GUI is currently open — drain pauses while present. */
    public static final Set<RadarKey> OPEN_MENUS = ConcurrentHashMap.newKeySet();

    /**
     * Runs every tick for every inventory slot, but acts only for the selected main-hand stack or
     * the offhand stack. The stack is compared by reference, so a copy of the radar elsewhere in
     * the inventory is ignored.
     */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {
        super.inventoryTick(stack, level, entity, slotId, isSelected);

        if (!(level instanceof ServerLevel serverLevel)) return;
        if (!(entity instanceof Player player)) return;

        InteractionHand hand;
        if (isSelected && stack == player.getMainHandItem()) {
            hand = InteractionHand.MAIN_HAND;
        } else if (stack == player.getOffhandItem()) {
            hand = InteractionHand.OFF_HAND;
        } else {
            return;
        }

        RadarKey key = new RadarKey(player.getUUID(), hand);
        BiomeRadarData data = stack.getOrDefault(ModDataComponents.BIOME_RADAR_DATA.get(), BiomeRadarData.DEFAULT);
        Optional<BiomeType> maybeType = BiomeType.byId(data.biomeId());
        // The selected biome may not exist in this dimension — treat it as unconfigured.
        if (maybeType.isPresent() && !maybeType.get().isAvailableIn(level.dimension())) {
            maybeType = Optional.empty();
        }
        ItemStack battery = stack.get(ModDataComponents.BIOME_RADAR_BATTERY.get());
        boolean hasBattery = battery != null && !battery.isEmpty();

        // Drain scales with the biome's drain multiplier and the scan range. Skipped while the GUI is open.
        if (maybeType.isPresent() && hasBattery && !OPEN_MENUS.contains(key)) {
            // Example: with multiplier 1.0, range 64 and max range 128, the drain is 0.5 per tick,
            // so one durability point comes off every two ticks.
            drainBattery(stack, battery, key,
                    maybeType.get().getDrainMultiplier()
                            * Mth.clamp(data.range(), MIN_RANGE, maybeType.get().getMaxRange())
                            / maybeType.get().getMaxRange(),
                    player);
            // Re-read in case the battery broke this tick.
            battery = stack.get(ModDataComponents.BIOME_RADAR_BATTERY.get());
            hasBattery = battery != null && !battery.isEmpty();
        }

        // Runs before the beep cooldown check so warning beeps keep their own four-tick rhythm and
        // are not delayed by a slow radar beep.
        tickLowBatteryWarning(level, player, key);

        // The cooldown is decremented before it is tested. A stored value of N therefore yields
        // the next beep N ticks later, and a missing entry beeps right away.
        int cooldown = BEEP_COOLDOWNS.getOrDefault(key, 0) - 1;
        if (cooldown > 0) {
            BEEP_COOLDOWNS.put(key, cooldown);
            // Searches can still refresh between beeps, so the cached result stays current even
            // with long beep intervals.
            tickSearchOnly(stack, serverLevel, player, key);
            return;
        }

        BlockPos origin = player.blockPosition();

        // No usable biome selected: quiet low idle beep.
        if (maybeType.isEmpty()) {
            playBeep(level, origin, 0.3f, 0.4f, false);
            BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
            return;
        }

        // No battery loaded: stay idle with a low-pitched dying beep so the player notices the
        // radar needs power. Doesn't scan, doesn't drain — radar is fully inert until slotted.
        if (!hasBattery) {
            playBeep(level, origin, 0.3f, 0.4f, true);
            BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
            return;
        }

        BiomeType type = maybeType.get();
        int range = Mth.clamp(data.range(), MIN_RANGE, type.getMaxRange());
        BlockPos nearest = getOrRefreshResult(stack, serverLevel, player, type, range, key);

        // No biome found: quiet low idle beep.
        if (nearest == null) {
            playBeep(level, origin, 0.3f, 0.4f, false);
            BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
            return;
        }

        // Distance is measured in three dimensions, so a biome far above or below can fall outside
        // range even when it is close horizontally.
        double dist = Math.sqrt(nearest.distSqr(origin));
        if (dist > range) {
            playBeep(level, origin, 0.3f, 0.4f, false);
            BEEP_COOLDOWNS.put(key, IDLE_INTERVAL);
            return;
        }

        // Distance 0 → fastest, edge of range → slowest. Linear interpolation so beep rate
        // scales smoothly with distance and the pitch drops as the player walks away.
        double t = Mth.clamp(dist / range, 0.0, 1.0);
        // Example: at half of the range, t is 0.5, giving a 16-tick interval and a pitch of 1.2.
        int interval = (int) Math.round(MIN_INTERVAL + (MAX_INTERVAL - MIN_INTERVAL) * t);
        // Pitch drops with distance: 1.6 (close, high) → 0.8 (edge of range, low).
        float pitch = (float) (1.6 - 0.8 * t);
        playBeep(level, origin, 0.6f, pitch, false);
        // Guards against a zero interval, which would otherwise leave no cooldown at all.
        BEEP_COOLDOWNS.put(key, Math.max(interval, 1));
    }

    /**
     * Only whole uses are applied to the battery, and the fractional remainder is kept for later
     * ticks. Example: owed 0.3 per tick reaches one use on the fourth tick, leaving 0.2 carried
     * over.
     */
    private static void drainBattery(ItemStack radarStack, ItemStack battery, RadarKey key, double drainMultiplier, Player player) {
        double owed = DRAIN_ACCUMULATOR.getOrDefault(key, 0.0) + BASE_DRAIN_PER_TICK * drainMultiplier;
        int wholeUses = (int) owed;
        DRAIN_ACCUMULATOR.put(key, owed - wholeUses);
        if (wholeUses <= 0) return;
        // hurtAndBreak empties the battery stack once it runs out; the component is then
        // removed from the radar so it shows no battery.
        EquipmentSlot slot = key.hand() == InteractionHand.MAIN_HAND
                ? EquipmentSlot.MAINHAND
                : EquipmentSlot.OFFHAND;
        // The slot tells the break logic which equipment slot the holding hand uses. The battery
        // is not actually in that slot, since the radar is. A copy is damaged, since copies of
        // the radar share the stored battery.
        battery = battery.copy();
        battery.hurtAndBreak(wholeUses, player, slot);
        if (battery.isEmpty()) {
            radarStack.remove(ModDataComponents.BIOME_RADAR_BATTERY.get());
            LOW_BATTERY_WARNED.remove(key);
        } else {
            // The damaged copy is written back in place of the battery read from the radar.
            radarStack.set(ModDataComponents.BIOME_RADAR_BATTERY.get(), battery);
            if (RadarBatteryItem.chargePercent(battery) <= BatteryConstants.lowChargeThresholdPercent()) {
                // Crossed into low-charge zone — start a fresh 3-beep warning.
                if (LOW_BATTERY_WARNED.add(key)) {
                    LOW_BATTERY_BEEPS_REMAINING.put(key, 3);
                    LOW_BATTERY_BEEP_COOLDOWN.put(key, 0);
                }
            } else {
                LOW_BATTERY_WARNED.remove(key);
            }
        }
    }

    /**
     * Plays the pending low-battery beeps with four ticks between them. Because the cooldown is
     * decremented before it is tested, the first beep plays right away.
     */
    private static void tickLowBatteryWarning(Level level, Player player, RadarKey key) {
        int remaining = LOW_BATTERY_BEEPS_REMAINING.getOrDefault(key, 0);
        if (remaining <= 0) return;
        int cd = LOW_BATTERY_BEEP_COOLDOWN.getOrDefault(key, 0) - 1;
        if (cd > 0) {
            LOW_BATTERY_BEEP_COOLDOWN.put(key, cd);
            return;
        }
        // High-pitched bass note so the warning stands apart from the biome ping.
        level.playSound(null, player.blockPosition(),
                SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, 0.5f, 2.0f);
        LOW_BATTERY_BEEPS_REMAINING.put(key, remaining - 1);
        LOW_BATTERY_BEEP_COOLDOWN.put(key, 4);
    }

    /**
     * Used on ticks with no beep. It repeats the availability and battery checks because the
     * caller has not validated them yet on this path.
     */
    private static void tickSearchOnly(ItemStack stack, ServerLevel level, Player player, RadarKey key) {
        int searchCooldown = SEARCH_COOLDOWNS.getOrDefault(key, 0) - 1;
        if (searchCooldown > 0) {
            SEARCH_COOLDOWNS.put(key, searchCooldown);
            return;
        }
        BiomeRadarData data = stack.getOrDefault(ModDataComponents.BIOME_RADAR_DATA.get(), BiomeRadarData.DEFAULT);
        Optional<BiomeType> maybeType = BiomeType.byId(data.biomeId());
        if (maybeType.isPresent() && !maybeType.get().isAvailableIn(level.dimension())) maybeType = Optional.empty();
        ItemStack battery = stack.get(ModDataComponents.BIOME_RADAR_BATTERY.get());
        if (maybeType.isEmpty() || battery == null || battery.isEmpty()) {
            // Nothing to search for: wait one search interval before checking again.
            SEARCH_COOLDOWNS.put(key, searchIntervalTicks());
            return;
        }
        BiomeType type = maybeType.get();
        int range = Mth.clamp(data.range(), MIN_RANGE, type.getMaxRange());
        runSearch(level, player, type, range, key);
    }

    /**
     * Returns the cached result, which may be null, until the search cooldown runs out. Because
     * the cooldown is shared with tickSearchOnly, the two paths together make at most one search
     * per interval.
     */
    private static BlockPos getOrRefreshResult(ItemStack stack, ServerLevel level, Player player, BiomeType type, int range, RadarKey key) {
        int cooldown = SEARCH_COOLDOWNS.getOrDefault(key, 0) - 1;
        if (cooldown > 0) {
            SEARCH_COOLDOWNS.put(key, cooldown);
            return LAST_RESULT.get(key);
        }
        return runSearch(level, player, type, range, key);
    }

    private static BlockPos runSearch(ServerLevel level, Player player, BiomeType type, int range, RadarKey key) {
        // The cooldown is reset before the search, so a search that finds nothing still waits a
        // full interval before retrying.
        SEARCH_COOLDOWNS.put(key, searchIntervalTicks());

        BlockPos origin = player.blockPosition();
        Pair<BlockPos, Holder<Biome>> found = level.findClosestBiome3d(
                holder -> holder.is(type.getBiomeKey()),
                origin, range, SEARCH_STEP, VERTICAL_SEARCH_STEP);
        // A null result is cached too, meaning "not found", and is stored the same way as a real
        // position.
        BlockPos result = found == null ? null : found.getFirst();

        LAST_RESULT.put(key, result);
        return result;
    }

    private static void playBeep(Level level, BlockPos pos, float volume, float pitch, boolean endOfLife) {
        if (endOfLife) {
            level.playSound(null, pos, SoundEvents.NOTE_BLOCK_BASS.value(), SoundSource.PLAYERS, volume, 0.5f);
        } else {
            level.playSound(null, pos, SoundEvents.NOTE_BLOCK_PLING.value(), SoundSource.PLAYERS, volume, pitch);
        }
    }

    /** Clears all cached state for a player across both hands. */
    public static void clearCooldown(UUID playerId) {
        for (InteractionHand hand : InteractionHand.values()) {
            RadarKey key = new RadarKey(playerId, hand);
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

    public record RadarKey(UUID playerId, InteractionHand hand) {}
}
