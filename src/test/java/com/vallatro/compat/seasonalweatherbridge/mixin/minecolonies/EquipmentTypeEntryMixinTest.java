/*
 * Checks two handlers of EquipmentTypeEntryMixin by invoking them reflectively on an entry whose
 * registryName is minecolonies:<type>, the way the Mixin runtime would. Each handler gets a
 * CallbackInfoReturnable already holding MineColonies' answer, and the value left in it afterwards
 * is the result. The item handler may turn MineColonies' false into true for an iceandfire item of
 * the matching kind. The level handler may replace -1 with a level. Answers that MineColonies
 * already gave must stay as they are.
 */
package com.vallatro.compat.seasonalweatherbridge.mixin.minecolonies;

import static org.junit.jupiter.api.Assertions.*;

import com.vallatro.compat.seasonalweatherbridge.MinecoloniesEquipmentCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** The Mixin runtime that weaves the mixin into MineColonies is Forge's; its handlers are called here as it would call them. */
class EquipmentTypeEntryMixinTest {
    /**
     * Registered once in the setup and shared by both tests. Some items are matched by class, one
     * by the word in its id, one by its tool action, and a vanilla sword lies outside the
     * iceandfire namespace.
     */
    static ItemStack sword;
    static ItemStack helmet;
    static ItemStack pickaxeByName;
    static ItemStack axeByAction;
    static ItemStack bow;
    static ItemStack vanillaSword;

    @BeforeAll
    static void iceAndFireIsPresent() {
        // The handlers act only when iceandfire is marked as loaded, so this must run before any
        // item is checked.
        ModList.get().markLoaded(List.of("iceandfire"));
        sword = item("iceandfire:dragonbone_sword", new SwordItem(() -> 4, new Item.Properties()));
        helmet = item("iceandfire:armor_silver_metal_helmet", new ArmorItem(EquipmentSlot.HEAD, 2, new Item.Properties()));
        pickaxeByName = item("iceandfire:dragonsteel_fire_pickaxe", new Item(new Item.Properties()));
        axeByAction = item("iceandfire:amphithere_macuahuitl", new Item(new Item.Properties()) {
            @Override
            public boolean canPerformAction(ItemStack stack, ToolAction action) {
                return action == ToolActions.AXE_DIG;
            }
        });
        bow = item("iceandfire:cyclops_bow", new BowItem(new Item.Properties()));
        vanillaSword = item("minecraft:iron_sword", new SwordItem(() -> 2, new Item.Properties()));
    }

    static ItemStack item(String id, Item item) {
        ForgeRegistries.ITEMS.register(ResourceLocation.m_135820_(id), item);
        return new ItemStack(item);
    }

    /**
     * The mixin class is abstract, so an empty anonymous subclass supplies the instance.
     * getDeclaredField and getDeclaredMethod with setAccessible reach the members whatever their
     * access. The handler is looked up by name with parameters (ItemStack,
     * CallbackInfoReturnable).
     */
    static <T> T handle(String handler, String type, ItemStack stack, T minecoloniesAnswer) throws Exception {
        EquipmentTypeEntryMixin entry = new EquipmentTypeEntryMixin() {
        };
        Field registryName = EquipmentTypeEntryMixin.class.getDeclaredField("registryName");
        registryName.setAccessible(true);
        registryName.set(entry, new ResourceLocation("minecolonies", type));
        Method method = EquipmentTypeEntryMixin.class.getDeclaredMethod(handler, ItemStack.class, CallbackInfoReturnable.class);
        method.setAccessible(true);
        // The callback is cancellable and starts out holding MineColonies' answer, which the
        // handler either keeps or replaces.
        CallbackInfoReturnable<T> cir = new CallbackInfoReturnable<>(handler, true, minecoloniesAnswer);
        method.invoke(entry, stack, cir);
        return cir.getReturnValue();
    }

    /**
     * False stands for MineColonies rejecting the item, so any true comes from the handler.
     */
    static boolean isEquipment(String type, ItemStack stack) throws Exception {
        return handle("intermodbridge$allowIceAndFireEquipment", type, stack, false);
    }

    /**
     * -1 stands for MineColonies giving no level, so any other value comes from the handler.
     */
    static int level(String type, ItemStack stack) throws Exception {
        return handle("intermodbridge$provideIceAndFireEquipmentLevel", type, stack, -1);
    }

    @Test
    void iceAndFireItemsCountAsTheMatchingEquipment() throws Exception {
        assertTrue(isEquipment("sword", sword));
        assertTrue(isEquipment("helmet", helmet));
        // A helmet is not boots, an axe is not a shovel, and a vanilla sword or a stack with a
        // null item is never accepted.
        assertFalse(isEquipment("boots", helmet));
        assertTrue(isEquipment("pickaxe", pickaxeByName));
        assertTrue(isEquipment("axe", axeByAction));
        assertFalse(isEquipment("shovel", axeByAction));
        assertTrue(isEquipment("bow", bow));
        assertFalse(isEquipment("sword", vanillaSword));
        assertFalse(isEquipment("sword", new ItemStack(null)));
        assertTrue(handle("intermodbridge$allowIceAndFireEquipment", "helmet", vanillaSword, true), "MineColonies' yes stands");
    }

    @Test
    void iceAndFireItemsGetALevelByArmorTierOrMaterial() throws Exception {
        // The helmet's level comes from the 2 passed to its ArmorItem, and the sword's from its
        // supplier of 4. The pickaxe gets 5 and the bow 3. The item matched only by axe action
        // gets no level, so it stays -1.
        assertEquals(2, level("helmet", helmet));
        assertEquals(4, level("sword", sword));
        assertEquals(5, level("pickaxe", pickaxeByName));
        assertEquals(3, level("bow", bow));
        assertEquals(-1, level("axe", axeByAction));
        assertEquals(1, (int) handle("intermodbridge$provideIceAndFireEquipmentLevel", "sword", sword, 1), "MineColonies' level stands");
        // Called directly, the compat lookup gives -1 for a plain item that was never registered.
        assertEquals(-1, MinecoloniesEquipmentCompat.getEquipmentLevel(new ResourceLocation("minecolonies", "axe"), new ItemStack(new Item(new Item.Properties()))));
    }
}
