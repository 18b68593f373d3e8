// Stand-in for Minecraft's ResourceKey: a registry entry's key, compared by identity.
package net.minecraft.resources;

public final class ResourceKey<T> {
    private final ResourceLocation registry;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    /**
     * Minecraft interns keys; here each call makes a new, unequal one.
     */
    public static <T> ResourceKey<T> create(String registry, String location) {
        return new ResourceKey<>(ResourceLocation.m_135820_(registry), ResourceLocation.m_135820_(location));
    }

    @Override
    public String toString() {
        return "ResourceKey[" + registry + " / " + location + "]";
    }
}
