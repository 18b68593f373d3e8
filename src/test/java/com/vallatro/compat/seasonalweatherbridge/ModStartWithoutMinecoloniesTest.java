/*
 * Starts a server with weather2, sereneseasons, iceandfire, epicfight and wthit but without
 * MineColonies, then checks that three features stay off. No seasonalweatherbridge:command_baton
 * item is registered. A citizen given the minecolonies:knight job gets nothing in m_148105_() of
 * its f_21345_ once added to the level. An armor texture event for an item with a registered armor
 * renderer keeps its original texture.
 */
package com.vallatro.compat.seasonalweatherbridge;

import static com.vallatro.compat.seasonalweatherbridge.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.uranus.client.render.armor.IArmorRendererBase;
import com.minecolonies.api.entity.citizen.AbstractEntityCitizen;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.api.client.forgeevent.AnimatedArmorTextureEvent;

class ModStartWithoutMinecoloniesTest {
    /**
     * JUnit fills this static field with a fresh temporary directory before the test runs, and it
     * serves as the game directory.
     */
    @TempDir
    static Path gameDirectory;

    @Test
    void aServerWithoutMinecoloniesSetsUpNeitherTheBatonNorGuardAiNorTheClientTextureHandler() throws Exception {
        start(gameDirectory, List.of("weather2", "sereneseasons", "iceandfire", "epicfight", "wthit"));
        assertNull(ForgeRegistries.ITEMS.getValue(new ResourceLocation("seasonalweatherbridge", "command_baton")));
        AbstractEntityCitizen knight = new AbstractEntityCitizen(level);
        knight.setJob(new ResourceLocation("minecolonies", "knight"));
        // add sets the position and adds the knight to the level, so the check sees the citizen
        // after it has been added.
        assertTrue(add(knight, 0, 64, 0).f_21345_.m_148105_().isEmpty());

        ArmorItem helmet = new ArmorItem(EquipmentSlot.HEAD, 2, new Item.Properties());
        // A renderer is registered for the helmet, so a handler that used RENDERERS would have a
        // texture to substitute.
        IArmorRendererBase.RENDERERS.put(helmet, (stack, entity, slot) -> new ResourceLocation("iceandfire", "textures/models/armor/uranus_silver.png"));
        ResourceLocation missing = new ResourceLocation("iceandfire", "textures/models/armor/missing.png");
        AnimatedArmorTextureEvent event = new AnimatedArmorTextureEvent(null, new ItemStack(helmet), EquipmentSlot.HEAD, missing);
        MinecraftForge.EVENT_BUS.post(event);
        // The result is still the texture passed in, so no handler on the event bus replaced it.
        assertEquals(missing, event.getResultLocation());
    }
}
