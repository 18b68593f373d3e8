/*
 * Checks, with the dist set to client, which texture an AnimatedArmorTextureEvent ends with for
 * armor, and which entities count as Ice and Fire dragons. The game is started once with every
 * bridged mod present. Each case registers its own armor item, posts the event on the Forge bus
 * with a reported texture and reads the result back. In the first test the order of steps matters:
 * the item's Uranus renderer entry is replaced partway through, so a renderer that throws is tried
 * after one that answers.
 */
package com.vallatro.compat.seasonalweatherbridge;

import static com.vallatro.compat.seasonalweatherbridge.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.entity.EntityAmphithere;
import com.iafenvoy.iceandfire.entity.EntityDragonBase;
import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;

import example.ExampleServer;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;

class EpicFightTest {
    /**
     * The texture reported in the cases that expect a replacement; the assertions get it back
     * unchanged whenever no other candidate is chosen.
     */
    static final ResourceLocation MISSING = new ResourceLocation("iceandfire", "textures/models/armor/missing.png");
    static final ResourceLocation URANUS = new ResourceLocation("iceandfire", "textures/models/armor/uranus_silver.png");

    @TempDir
    static Path gameDirectory;

    @BeforeAll
    static void startOnTheClient() throws Exception {
        // Set before start runs, because start constructs the mod and posts its registration and
        // tab events, and these should all happen as on a client.
        FMLEnvironment.dist = Dist.CLIENT;
        start(gameDirectory, ExampleServer.BRIDGED_MODS);
    }

    /**
     * Registers a head-slot ArmorItem under the given id whose own getArmorTexture returns
     * ownTexture for every call, null included, so each case decides what the item reports about
     * itself.
     */
    static Item armor(String id, String ownTexture) {
        Item item = new ArmorItem(EquipmentSlot.HEAD, 2, new Item.Properties()) {
            @Override
            public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
                return ownTexture;
            }
        };
        ForgeRegistries.ITEMS.register(ResourceLocation.m_135820_(id), item);
        return item;
    }

    static ResourceLocation texture(Item item, EquipmentSlot slot, ResourceLocation reported) {
        // The event gets no entity and a fresh one-item stack; reported is the texture it starts
        // with, and the result is read only after every listener on the bus has run.
        AnimatedArmorTextureEvent event = new AnimatedArmorTextureEvent(null, new ItemStack(item), slot, reported);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResultLocation();
    }

    @Test
    void aMissingArmorTextureIsReplacedByTheFirstThatExists() {
        Item silver = armor("iceandfire:armor_silver_metal_helmet", "examplearmor:textures/models/armor/own_texture.png");
        // With a Uranus renderer registered for the item, its texture is expected to win over the
        // item's own.
        IArmorRendererBase.RENDERERS.put(silver, (stack, entity, slot) -> URANUS);
        assertEquals(URANUS, texture(silver, EquipmentSlot.HEAD, MISSING), "the Uranus renderer's texture comes first");
        // A renderer that throws must not end the search: the item's own texture, parsed as a
        // ResourceLocation, comes next.
        IArmorRendererBase.RENDERERS.put(silver, (stack, entity, slot) -> {
            throw new IllegalStateException("renderer not ready");
        });
        assertEquals(ResourceLocation.m_135820_("examplearmor:textures/models/armor/own_texture.png"), texture(silver, EquipmentSlot.HEAD, MISSING),
                "then the item's own texture");

        // The copper helmet's own texture does not exist, so a texture built from the id is
        // expected: examplearmor:copper_helmet in the head slot gives
        // examplearmor:textures/models/armor/copper_layer_1.png, while the legs slot would need
        // copper_layer_2, which is absent, so MISSING stays.
        Item copper = armor("examplearmor:copper_helmet", "examplearmor:textures/models/armor/absent.png");
        assertEquals(ResourceLocation.m_135820_("examplearmor:textures/models/armor/copper_layer_1.png"), texture(copper, EquipmentSlot.HEAD, MISSING));
        assertEquals(MISSING, texture(copper, EquipmentSlot.LEGS, MISSING), "copper_layer_2 does not exist");
        assertEquals(URANUS, texture(copper, EquipmentSlot.HEAD, URANUS), "an existing texture is kept");

        // A null own texture still leads to a derived iceandfire texture for the troll helmet, but
        // not for the troll leggings, and a plain Item that is not armor gets nothing.
        Item troll = armor("iceandfire:forest_troll_leather_helmet", null);
        assertEquals(ResourceLocation.m_135820_("iceandfire:textures/models/armor/armor_troll_forest.png"), texture(troll, EquipmentSlot.HEAD, MISSING));
        assertEquals(MISSING, texture(armor("iceandfire:forest_troll_leather_leggings", null), EquipmentSlot.LEGS, MISSING));
        assertEquals(MISSING, texture(new Item(new Item.Properties()), EquipmentSlot.HEAD, MISSING), "not armor");
    }

    @Test
    void onlyIceAndFireDragonsAreDragons() {
        // An EntityDragonBase counts as a dragon; an EntityAmphithere and null do not.
        assertTrue(EpicFightCompatHooks.isIceAndFireDragon(new EntityDragonBase(level, EntityDragonBase.DragonType.ICE)));
        assertFalse(EpicFightCompatHooks.isIceAndFireDragon(new EntityAmphithere(level)));
        assertFalse(EpicFightCompatHooks.isIceAndFireDragon(null));
    }
}
