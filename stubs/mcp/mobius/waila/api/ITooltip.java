// Stand-in for WTHIT's ITooltip: tooltip lines by tag.
package mcp.mobius.waila.api;

import mcp.mobius.waila.api.component.PairComponent;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ITooltip {
    void setLine(ResourceLocation tag, PairComponent line);
}
