// Stand-in for MineColonies' ItemStackUtils: an armor's level, here its defense; -1 for what is not armor.
package com.minecolonies.api.util;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

public final class ItemStackUtils {
    private ItemStackUtils() {
    }

    public static int getArmorLevel(ItemStack stack) {
        return stack.m_41720_() instanceof ArmorItem armor ? armor.m_40404_() : -1;
    }
}
