// Stand-in for Minecraft's Structure: named by its id; the stand-in world places structures by id.
package net.minecraft.world.level.levelgen.structure;

public abstract class Structure {
}
