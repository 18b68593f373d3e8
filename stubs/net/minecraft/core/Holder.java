// Stand-in for Minecraft's Holder: a registry value (here a biome) with its tags.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

@FunctionalInterface
public interface Holder<T> {
    /** is(tag) */
    boolean m_203656_(TagKey<T> tag);
}
