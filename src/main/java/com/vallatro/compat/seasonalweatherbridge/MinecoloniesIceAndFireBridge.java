/*
 * Registers the command baton item under the seasonalweatherbridge namespace and adds it to one
 * creative tab while the bridge config option is on. init must be given the mod bus so the
 * DeferredRegister and the tab listener take effect. Entity events are registered on the Forge bus
 * only when iceandfire is loaded.
 */
package com.vallatro.compat.seasonalweatherbridge;

import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entry point and item registry for the Minecolonies + Ice and Fire bridge.
 * Owns the command baton item and delegates gameplay logic to the focused bridge classes.
 */
public final class MinecoloniesIceAndFireBridge {

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS,
            "seasonalweatherbridge");

    /**
     * The supplier runs when the registry fires rather than here, so MinecoloniesCommandBatonItem
     * is constructed only then.
     */
    public static final RegistryObject<Item> COMMAND_BATON = ITEMS.register(
            "command_baton",
            () -> new MinecoloniesCommandBatonItem(new Item.Properties().m_41487_(1)));

    private MinecoloniesIceAndFireBridge() {
    }

    public static void init(final IEventBus modBus) {
        ITEMS.register(modBus);
        modBus.addListener(MinecoloniesIceAndFireBridge::onBuildCreativeTab);

        if (ModList.get().isLoaded("iceandfire")) {
            MinecraftForge.EVENT_BUS.register(new MinecoloniesEntityEvents());
        }
    }

    /**
     * The config is read on each tab build, so the baton appears in the f_256869_ tab only while
     * the bridge option is enabled. The item stays registered either way.
     */
    private static void onBuildCreativeTab(final BuildCreativeModeTabContentsEvent event) {
        if (!SeasonalWeatherBridgeConfig.VALUES.enableMinecoloniesIceAndFireBridge.get()) {
            return;
        }

        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.accept(COMMAND_BATON);
        }
    }
}
