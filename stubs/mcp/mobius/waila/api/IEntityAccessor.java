// Stand-in for WTHIT's IEntityAccessor.
package mcp.mobius.waila.api;

import net.minecraft.nbt.CompoundTag;

@FunctionalInterface
public interface IEntityAccessor {
    /** The data tag the server providers wrote. */
    CompoundTag getServerData();
}
