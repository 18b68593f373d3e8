// Stand-in for Minecraft's ResourceManager: the resources loaded are the classpath's assets.
package net.minecraft.server.packs.resources;

import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    /** getResource: present when assets/<namespace>/<path> is loaded. */
    public Optional<URL> m_213713_(ResourceLocation id) {
        return Optional.ofNullable(ResourceManager.class.getClassLoader()
                .getResource("assets/" + id.m_135827_() + "/" + id.m_135815_()));
    }
}
