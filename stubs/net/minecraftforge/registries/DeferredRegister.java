// Stand-in for Forge's DeferredRegister: entries created and registered when the host runs registration.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(IForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> factory) {
        RegistryObject<T> entry = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.put(entry, factory);
        return (RegistryObject<I>) entry;
    }

    public void register(IEventBus bus) {
        // Acts on every RegisterEvent, whichever registry it is for; Forge acts only on this
        // registry's.
        bus.addListener((RegisterEvent event) -> entries.forEach((entry, factory) -> {
            T value = factory.get();
            registry.register(entry.id, value);
            entry.bind(value);
        }));
    }
}
