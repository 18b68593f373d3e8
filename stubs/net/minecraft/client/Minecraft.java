// Stand-in for Minecraft's client: only its resource manager.
package net.minecraft.client;

import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    private final ResourceManager resourceManager = new ResourceManager();

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resourceManager;
    }
}
