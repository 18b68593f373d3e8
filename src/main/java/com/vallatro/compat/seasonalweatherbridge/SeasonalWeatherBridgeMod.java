/*
 * Mod entry point that Forge constructs once. It registers the common config spec, binds it to its
 * file straight away, then registers the event, command and permission listeners on the Forge
 * event bus. The MineColonies integration runs only when that mod is loaded, and the client setup
 * runs only on the client side.
 */
package com.vallatro.compat.seasonalweatherbridge;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(SeasonalWeatherBridgeMod.MOD_ID)
public final class SeasonalWeatherBridgeMod {
    public static final String MOD_ID = "seasonalweatherbridge";

    public SeasonalWeatherBridgeMod() {
        // Mod event bus, passed on only to the MineColonies integration.
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Registered with Forge first; the reload right after binds SPEC to the file immediately,
        // so listeners registered below can read VALUES.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SeasonalWeatherBridgeConfig.SPEC);
        SeasonalWeatherBridgeConfigReloader.reloadCommonConfig();
        MinecraftForge.EVENT_BUS.register(new SeasonalWeatherEvents());
        MinecraftForge.EVENT_BUS.register(new SeasonalWeatherBridgeCommands());
        MinecraftForge.EVENT_BUS.register(new SeasonalWeatherBridgePermissions());
        // Checked so MinecoloniesIceAndFireBridge.init runs only when MineColonies is loaded.
        if (ModList.get().isLoaded("minecolonies")) {
            MinecoloniesIceAndFireBridge.init(modBus);
        }
        // Runs SeasonalWeatherBridgeClient.init only on the client distribution; elsewhere the
        // supplier is never invoked.
        DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> SeasonalWeatherBridgeClient::init);
    }
}
