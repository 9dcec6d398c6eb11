// Stand-in for Minecraft's Biome: only its identity matters here, through its registry key.
package net.minecraft.world.level.biome;

public final class Biome {
}
