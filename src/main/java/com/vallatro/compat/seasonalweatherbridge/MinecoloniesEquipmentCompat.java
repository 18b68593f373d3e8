/*
 * Decides whether an item stack counts as a given Minecolonies equipment type and what level it
 * has; both public methods return false or -1 at once when the iceandfire mod is not loaded or the
 * stack or type is missing. matchesEquipmentType requires the item's registry key to be in the
 * iceandfire namespace, then switches on the type's path to one private checker. Each checker
 * tries the item's class or tool actions first and falls back to a suffix on the item's registry
 * path. getEquipmentLevel reads armor or tier data first and only then falls back to keywords in
 * iceandfire item paths.
 */
package com.vallatro.compat.seasonalweatherbridge;

import com.minecolonies.api.util.ItemStackUtils;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.fml.ModList;

/**
 * Static compat helpers for Minecolonies equipment evaluation.
 */
public final class MinecoloniesEquipmentCompat {

    /**
     * Evaluated once when the class loads; while it is false every public method returns its
     * negative result without inspecting the stack.
     */
    private static final boolean ICE_AND_FIRE_LOADED = ModList.get().isLoaded("iceandfire");

    private MinecoloniesEquipmentCompat() {
    }

    /**
     * Only the path of equipmentType is used, so its namespace is ignored: a type whose path is
     * "helmet" in any namespace reaches the head-slot check. Items outside the iceandfire
     * namespace return false even when they are ordinary swords or armor.
     */
    public static boolean matchesEquipmentType(final ResourceLocation equipmentType, final ItemStack stack) {
        if (!ICE_AND_FIRE_LOADED || stack.m_41619_() || equipmentType == null) {
            return false;
        }

        final ResourceLocation itemKey = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (itemKey == null || !"iceandfire".equals(itemKey.m_135827_())) {
            return false;
        }

        return switch (equipmentType.m_135815_()) {
            case "sword" -> isSword(stack, itemKey.m_135815_());
            case "bow" -> isBow(stack, itemKey.m_135815_());
            case "helmet" -> isArmorForSlot(stack.m_41720_(), EquipmentSlot.HEAD, "_helmet");
            case "chestplate" -> isArmorForSlot(stack.m_41720_(), EquipmentSlot.CHEST, "_chestplate");
            case "leggings" -> isArmorForSlot(stack.m_41720_(), EquipmentSlot.LEGS, "_leggings");
            case "boots" -> isArmorForSlot(stack.m_41720_(), EquipmentSlot.FEET, "_boots");
            case "pickaxe" -> canPerformToolAction(stack, ToolActions.DEFAULT_PICKAXE_ACTIONS, "_pickaxe");
            case "axe" -> canPerformToolAction(stack, ToolActions.DEFAULT_AXE_ACTIONS, "_axe");
            case "shovel" -> canPerformToolAction(stack, ToolActions.DEFAULT_SHOVEL_ACTIONS, "_shovel");
            case "hoe" -> canPerformToolAction(stack, ToolActions.DEFAULT_HOE_ACTIONS, "_hoe");
            default -> false;
        };
    }

    /**
     * Returns -1 for unknown. Armor defers to ItemStackUtils.getArmorLevel, and tiered items use
     * m_6604_ of their tier clamped to 0..5, so a raw 7 gives 5 and a raw -1 gives 0. These two
     * branches run before the namespace check, so they apply to items from any mod. equipmentType
     * is only null-checked and does not affect the level.
     */
    public static int getEquipmentLevel(final ResourceLocation equipmentType, final ItemStack stack) {
        if (!ICE_AND_FIRE_LOADED || stack.m_41619_() || equipmentType == null) {
            return -1;
        }

        final Item item = stack.m_41720_();
        if (item instanceof ArmorItem) {
            return ItemStackUtils.getArmorLevel(stack);
        }
        if (item instanceof TieredItem tieredItem) {
            return Math.min(5, Math.max(0, tieredItem.m_43314_().m_6604_()));
        }

        final ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
        if (key == null || !"iceandfire".equals(key.m_135827_())) {
            return -1;
        }

        // Keywords are tested in order and the first hit wins, so a path containing both
        // dragonsteel and silver gets 5. Paths matching no keyword fall through to the bow check,
        // then to -1.
        final String path = key.m_135815_();
        if (path.contains("dragonsteel")) {
            return 5;
        }
        if (path.contains("dragonbone")) {
            return 3;
        }
        if (path.contains("silver")) {
            return 2;
        }
        if (path.contains("copper") || path.contains("bronze") || path.contains("sapphire")
                || path.contains("amethyst") || path.contains("electric")) {
            return 2;
        }
        // Only reached by iceandfire items that are neither armor nor tiered and whose path
        // matches no keyword.
        if (item instanceof BowItem) {
            return 3;
        }
        return -1;
    }

    /**
     * Any one test is enough, so an item path starting with troll_weapon counts as a sword without
     * being a SwordItem.
     */
    private static boolean isSword(final ItemStack stack, final String path) {
        return stack.m_41720_() instanceof SwordItem
                || path.endsWith("_sword")
                || path.startsWith("troll_weapon");
    }

    private static boolean isBow(final ItemStack stack, final String path) {
        return stack.m_41720_() instanceof BowItem || path.endsWith("_bow");
    }

    /**
     * For an ArmorItem only its slot decides and the suffix is ignored; other items are judged by
     * their registry path suffix. The key is not null-checked here, because the only caller has
     * already obtained a non-null key for the same item.
     */
    private static boolean isArmorForSlot(final Item item, final EquipmentSlot slot, final String suffix) {
        if (item instanceof ArmorItem armorItem) {
            return armorItem.m_40402_() == slot;
        }

        final ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(item);
        return key.m_135815_().endsWith(suffix);
    }

    /**
     * Returns true as soon as the stack reports any of the default actions for that tool kind.
     * Only when none match does the registry path suffix decide, for example "_pickaxe".
     */
    private static boolean canPerformToolAction(
            final ItemStack stack,
            final Set<ToolAction> actions,
            final String fallbackSuffix) {
        for (final ToolAction action : actions) {
            if (stack.canPerformAction(action)) {
                return true;
            }
        }

        final ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return key != null && key.m_135815_().endsWith(fallbackSuffix);
    }
}
