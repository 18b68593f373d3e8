// Stand-in for Uranus' IArmorRendererBase: the armor renderers Ice and Fire CE registers, by item.
package com.iafenvoy.uranus.client.render.armor;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface IArmorRendererBase {
    Map<Item, IArmorRendererBase> RENDERERS = new HashMap<>();

    ResourceLocation getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot);
}
