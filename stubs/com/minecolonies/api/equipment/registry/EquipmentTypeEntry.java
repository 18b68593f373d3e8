// Stand-in for MineColonies' EquipmentTypeEntry: an equipment type that says whether a stack is of it, and at what level.
package com.minecolonies.api.equipment.registry;

import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class EquipmentTypeEntry {
    private final ResourceLocation registryName;
    private final Predicate<ItemStack> isEquipment;
    private final ToIntFunction<ItemStack> miningLevel;

    public EquipmentTypeEntry(ResourceLocation registryName, Predicate<ItemStack> isEquipment, ToIntFunction<ItemStack> miningLevel) {
        this.registryName = registryName;
        this.isEquipment = isEquipment;
        this.miningLevel = miningLevel;
    }

    public boolean checkIsEquipment(ItemStack stack) {
        return isEquipment.test(stack);
    }

    public int getMiningLevel(ItemStack stack) {
        return miningLevel.applyAsInt(stack);
    }
}
