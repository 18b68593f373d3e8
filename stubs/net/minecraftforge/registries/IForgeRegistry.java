// Stand-in for Forge's IForgeRegistry: entries by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<T> {
    void register(ResourceLocation id, T value);

    ResourceLocation getKey(T value);

    T getValue(ResourceLocation id);
}
