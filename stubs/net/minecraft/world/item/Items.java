// Stand-in for Minecraft's Items: air, the icon items the radar types name, and an item for every block.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * Registers air and a plain Item for each named id, then gives each block already in the block
 * registry a BlockItem. Unlike the game, ids such as stone, sand or oak_log get a plain Item here,
 * with no block behind it, instead of their block's BlockItem. The ore blocks get block items but
 * no fields in this class.
 */
public final class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item ACACIA_LOG = register("acacia_log");
    public static final Item ALLIUM = register("allium");
    public static final Item ANDESITE = register("andesite");
    public static final Item BAMBOO = register("bamboo");
    public static final Item BASALT = register("basalt");
    public static final Item BIRCH_LOG = register("birch_log");
    public static final Item BLUE_ICE = register("blue_ice");
    public static final Item BONE_BLOCK = register("bone_block");
    public static final Item BRAIN_CORAL_BLOCK = register("brain_coral_block");
    public static final Item BRUSH = register("brush");
    public static final Item CALCITE = register("calcite");
    public static final Item CAULDRON = register("cauldron");
    public static final Item CHERRY_LOG = register("cherry_log");
    public static final Item COARSE_DIRT = register("coarse_dirt");
    public static final Item COCOA_BEANS = register("cocoa_beans");
    public static final Item COD = register("cod");
    public static final Item CRIMSON_STEM = register("crimson_stem");
    public static final Item CROSSBOW = register("crossbow");
    public static final Item DARK_OAK_LOG = register("dark_oak_log");
    public static final Item DARK_OAK_PLANKS = register("dark_oak_planks");
    public static final Item ECHO_SHARD = register("echo_shard");
    public static final Item EMERALD = register("emerald");
    public static final Item ENDER_EYE = register("ender_eye");
    public static final Item ENDER_PEARL = register("ender_pearl");
    public static final Item END_STONE = register("end_stone");
    public static final Item END_STONE_BRICKS = register("end_stone_bricks");
    public static final Item GLOW_BERRIES = register("glow_berries");
    public static final Item GOLD_BLOCK = register("gold_block");
    public static final Item GRASS_BLOCK = register("grass_block");
    public static final Item GRAVEL = register("gravel");
    public static final Item ICE = register("ice");
    public static final Item JUNGLE_LOG = register("jungle_log");
    public static final Item KELP = register("kelp");
    public static final Item LILY_PAD = register("lily_pad");
    public static final Item MANGROVE_LOG = register("mangrove_log");
    public static final Item MAP = register("map");
    public static final Item MOSSY_COBBLESTONE = register("mossy_cobblestone");
    public static final Item MOSS_BLOCK = register("moss_block");
    public static final Item NETHERRACK = register("netherrack");
    public static final Item NETHER_BRICK = register("nether_brick");
    public static final Item OAK_BOAT = register("oak_boat");
    public static final Item OAK_LOG = register("oak_log");
    public static final Item OBSIDIAN = register("obsidian");
    public static final Item PACKED_ICE = register("packed_ice");
    public static final Item POINTED_DRIPSTONE = register("pointed_dripstone");
    public static final Item POPPY = register("poppy");
    public static final Item POWDER_SNOW_BUCKET = register("powder_snow_bucket");
    public static final Item PRISMARINE = register("prismarine");
    public static final Item PUFFERFISH = register("pufferfish");
    public static final Item PURPUR_BLOCK = register("purpur_block");
    public static final Item RAIL = register("rail");
    public static final Item RED_MUSHROOM_BLOCK = register("red_mushroom_block");
    public static final Item RED_SAND = register("red_sand");
    public static final Item RED_SANDSTONE = register("red_sandstone");
    public static final Item SALMON = register("salmon");
    public static final Item SAND = register("sand");
    public static final Item SANDSTONE = register("sandstone");
    public static final Item SCULK = register("sculk");
    public static final Item SNOWBALL = register("snowball");
    public static final Item SNOW_BLOCK = register("snow_block");
    public static final Item SOUL_SAND = register("soul_sand");
    public static final Item SPRUCE_LOG = register("spruce_log");
    public static final Item STONE = register("stone");
    public static final Item SUNFLOWER = register("sunflower");
    public static final Item SWEET_BERRIES = register("sweet_berries");
    public static final Item TRIAL_KEY = register("trial_key");
    public static final Item TRIDENT = register("trident");
    public static final Item TROPICAL_FISH = register("tropical_fish");
    public static final Item TUFF = register("tuff");
    public static final Item WARPED_STEM = register("warped_stem");
    public static final Item WATER_BUCKET = register("water_bucket");
    public static final Item WET_SPONGE = register("wet_sponge");

    static {
        // Every block but air gets its block item, as the game registers one for each placeable block;
        // naming AIR first loads Blocks, which fills the block registry.
        Block air = Blocks.AIR;
        for (Block block : BuiltInRegistries.BLOCK) {
            if (block != air) {
                register(BuiltInRegistries.BLOCK.getKey(block).getPath(), new BlockItem(block, new Item.Properties()));
            }
        }
    }

    private static Item register(String id) {
        return register(id, new Item(new Item.Properties()));
    }

    private static Item register(String id, Item item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(id), item);
    }

    private Items() {
    }
}
