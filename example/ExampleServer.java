// The example host. No registry serves Forge, so this does the host's part on the stand-ins: it marks the bridged
// mods present, constructs the @Mod class as FML does, runs registration (with Ice and Fire's own egg-in-ice block
// when it is present) and the creative tabs' build, has WTHIT load its plugins, starts the server with its overworld,
// then ticks it 20 times a second and runs each line typed on stdin as a console command, until stdin ends.
package example;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import com.iafenvoy.iceandfire.entity.block.BlockEntityEggInIce;
import com.vallatro.compat.seasonalweatherbridge.SeasonalWeatherBridgeMod;

import mcp.mobius.waila.registry.Registrar;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.permission.PermissionAPI;

public final class ExampleServer {
    public static final List<String> BRIDGED_MODS =
            List.of("weather2", "sereneseasons", "iceandfire", "mocreatures", "minecolonies", "epicfight", "wthit");

    private ExampleServer() {
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Path.of("run"), BRIDGED_MODS);
        System.out.println("InterMod Bridge is running. Type a console command, e.g. intermodbridge reload");
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isBlank()) {
                        server.handleConsoleInput(line);
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        });
        console.start();
        while (console.isAlive() || server.hasConsoleInput()) {
            server.tick();
            Thread.sleep(50);
        }
    }

    /** Starts the mod in this game directory with these mods present, as Forge and the server would; returns the server. */
    public static MinecraftServer start(Path gameDirectory, Collection<String> mods) throws Exception {
        FMLPaths.gameDirectory = gameDirectory;
        ModList.get().markLoaded(mods);
        new SeasonalWeatherBridgeMod();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new RegisterEvent());
        if (mods.contains("iceandfire")) {
            ForgeRegistries.BLOCKS.register(new ResourceLocation("iceandfire", "egginice"), BlockEntityEggInIce.BLOCK);
        }
        CreativeModeTabs.TABS.forEach(tab -> modBus.post(new BuildCreativeModeTabContentsEvent(tab)));
        Registrar.INSTANCE.loadPlugins();

        MinecraftServer server = new MinecraftServer();
        new ServerLevel(server, Level.f_46428_, Map.of());
        PermissionAPI.initializePermissionAPI();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands()));
        return server;
    }
}
