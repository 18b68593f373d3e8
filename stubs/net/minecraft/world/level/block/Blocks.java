// Stand-in for Minecraft's Blocks: the vanilla blocks this project meets.
package net.minecraft.world.level.block;

import net.minecraft.tags.FluidTags;

public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = new Block();
    /** WATER */
    public static final Block f_49990_ = new Block(null, FluidTags.f_13131_);
    /** LAVA */
    public static final Block f_49991_ = new Block();
    /** FIRE */
    public static final Block f_50083_ = new BaseFireBlock();
    /** CAMPFIRE */
    public static final Block f_50683_ = new CampfireBlock();

    private Blocks() {
    }
}
