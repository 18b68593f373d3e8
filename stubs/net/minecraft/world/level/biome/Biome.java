// Stand-in for Minecraft's Biome (a level's biome is known by its tags, see Holder).
package net.minecraft.world.level.biome;

public class Biome {
}
