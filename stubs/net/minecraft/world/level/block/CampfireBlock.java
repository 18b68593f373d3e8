// Stand-in for Minecraft's CampfireBlock: lit by default.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class CampfireBlock extends Block {
    /** LIT */
    public static final BooleanProperty f_51227_ = new BooleanProperty("lit");

    public CampfireBlock() {
        defaultState = defaultState.setValue(f_51227_, true);
    }
}
