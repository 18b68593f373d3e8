// Stand-in for WTHIT's vanilla plugin options.
package mcp.mobius.waila.plugin.vanilla.config;

import net.minecraft.resources.ResourceLocation;

public final class Options {
    public static final ResourceLocation PET_OWNER = new ResourceLocation("waila", "pet_owner");

    private Options() {
    }
}
