// Stand-in for Minecraft's Fluid (only tags of fluids are used).
package net.minecraft.world.level.material;

public class Fluid {
}
