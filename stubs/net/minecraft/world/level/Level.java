// Stand-in for Minecraft's Level: a dimension's blocks (AIR where none is set) within the build height, and its sounds.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.LongSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps set blocks in a map and drops air from it, so unset positions read as air; sounds go to
 * the given consumer.
 */
public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = dimension("overworld");
    public static final ResourceKey<Level> NETHER = dimension("the_nether");
    public static final ResourceKey<Level> END = dimension("the_end");

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final LongSupplier gameTime;
    private final Consumer<String> out;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, LongSupplier gameTime, Consumer<String> out) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.gameTime = gameTime;
        this.out = out;
    }

    private static ResourceKey<Level> dimension(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public long getGameTime() {
        return gameTime.getAsLong();
    }

    /**
     * Both build limits are fixed at -64 and 320 for every dimension in this stub, while the
     * game's Nether and End run from 0 to 256.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    /** Only the build height is loaded in this stand-in world, all of it at once. */
    public boolean isLoaded(BlockPos pos) {
        return pos.getY() >= getMinBuildHeight() && pos.getY() < getMaxBuildHeight();
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * flags is ignored here, so no neighbour updates or client syncing follow, as they can in the
     * game.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isLoaded(pos)) {
            return false;
        }
        if (state.is(Blocks.AIR)) {
            blocks.remove(pos);
        } else {
            blocks.put(pos.immutable(), state);
        }
        return true;
    }

    /** Sounds are printed as they play: the tick, the sound, its source, volume and pitch. */
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        out.accept(String.format(Locale.ROOT, "[tick %d] sound %s %s at %s volume %.2f pitch %.2f",
                getGameTime(), sound.getLocation(), source.getName(), pos, volume, pitch));
    }

    @Override
    public String toString() {
        return dimension.location().toString();
    }
}
