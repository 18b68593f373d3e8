// Stand-in for Minecraft's Registry: gives an entry's id.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface Registry<T> {
    /** getKey */
    ResourceLocation m_7981_(T value);
}
