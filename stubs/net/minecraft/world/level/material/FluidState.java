// Stand-in for Minecraft's FluidState: the fluid a block holds, by its tag (null when dry).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(TagKey<Fluid> fluid) {
    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return tag.equals(fluid);
    }
}
