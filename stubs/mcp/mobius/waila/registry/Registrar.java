// Stand-in for WTHIT's plugin loader and registrar: reads each mod's waila_plugins.json, registers its plugins,
// and builds the tooltip of an entity looked at (server data providers, then client body providers).
package mcp.mobius.waila.registry;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mcp.mobius.waila.api.IClientRegistrar;
import mcp.mobius.waila.api.ICommonRegistrar;
import mcp.mobius.waila.api.IDataProvider;
import mcp.mobius.waila.api.IEntityComponentProvider;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.IServerAccessor;
import mcp.mobius.waila.api.IWailaClientPlugin;
import mcp.mobius.waila.api.IWailaCommonPlugin;
import mcp.mobius.waila.api.component.PairComponent;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.ModList;

/**
 * Client entrypoints are created and registered here too, whereas WTHIT loads them only on the
 * client side.
 */
public final class Registrar implements ICommonRegistrar, IClientRegistrar {
    public static final Registrar INSTANCE = new Registrar();
    private static final IPluginConfig CONFIG = new IPluginConfig() {
    };

    private record Registered<P>(P provider, Class<?> type) {
    }

    private record ServerAccessor(Entity getTarget, ServerLevel getLevel) implements IServerAccessor<Entity> {
    }

    private final List<Registered<IDataProvider<?>>> entityData = new ArrayList<>();
    private final List<Registered<IEntityComponentProvider>> bodies = new ArrayList<>();

    /** Loads the plugins that every waila_plugins.json on the classpath names, when their required mods are present. */
    public void loadPlugins() throws IOException, ReflectiveOperationException {
        for (URL url : Collections.list(Registrar.class.getClassLoader().getResources("waila_plugins.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                for (Map.Entry<String, JsonElement> plugin : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    JsonObject definition = plugin.getValue().getAsJsonObject();
                    boolean present = true;
                    // A plugin without a "required" array throws here; WTHIT treats that list as
                    // optional.
                    for (JsonElement required : definition.getAsJsonArray("required")) {
                        present &= ModList.get().isLoaded(required.getAsString());
                    }
                    if (present) {
                        JsonObject entrypoints = definition.getAsJsonObject("entrypoints");
                        ((IWailaCommonPlugin) create(entrypoints.get("common").getAsString())).register(this);
                        ((IWailaClientPlugin) create(entrypoints.get("client").getAsString())).register(this);
                    }
                }
            }
        }
    }

    private static Object create(String className) throws ReflectiveOperationException {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    @Override
    public <T> void entityData(IDataProvider<T> provider, Class<T> type) {
        entityData.add(new Registered<>(provider, type));
    }

    @Override
    public void body(IEntityComponentProvider provider, Class<?> type) {
        bodies.add(new Registered<>(provider, type));
    }

    /** The tooltip lines shown when looking at this entity. */
    @SuppressWarnings("unchecked")
    public Map<ResourceLocation, PairComponent> lookAt(Entity entity) {
        // Server data feeds the body providers directly, with no network round trip as in WTHIT.
        CompoundTag data = new CompoundTag();
        for (Registered<IDataProvider<?>> registered : entityData) {
            if (registered.type().isInstance(entity)) {
                ((IDataProvider<Entity>) registered.provider())
                        .appendData(() -> data, new ServerAccessor(entity, (ServerLevel) entity.m_9236_()), CONFIG);
            }
        }
        Map<ResourceLocation, PairComponent> lines = new LinkedHashMap<>();
        // Lines follow registration order, since this stub keeps no provider priorities as WTHIT
        // does.
        for (Registered<IEntityComponentProvider> registered : bodies) {
            if (registered.type().isInstance(entity)) {
                registered.provider().appendBody(lines::put, () -> data, CONFIG);
            }
        }
        return lines;
    }
}
